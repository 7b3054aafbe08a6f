/*
 * Lets the user pick one discount of a Goods item passed in the intent, optionally enter a coupon
 * code, and pay for it through the Alipay SDK. Discount selection changes arrive as EventCase
 * events over EventBus and show or hide the code field. Pressing pay posts an order to the server
 * and copies the returned BasesModel into fields and static credentials. payV2 then signs an order
 * string and runs PayTask on a worker thread, whose result comes back to payHandler. On success,
 * payHandler reports the payment status to the server and the screen closes; on any other status
 * it closes with a failure toast.
 */
package com.prilaren.ug.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.prilaren.ug.R;
import com.prilaren.ug.adapters.MerchantAdapter;
import com.prilaren.ug.api.ApiUrls;
import com.prilaren.ug.db.WillingOXApp;
import com.prilaren.ug.models.BasesModel;
import com.prilaren.ug.models.EventCase;
import com.prilaren.ug.models.Goods;
import com.prilaren.ug.models.TerminalResponse;
import com.prilaren.ug.net.HttpTask;
import com.prilaren.ug.net.ResponseParser3;
import com.prilaren.ug.net.StatusHandler;
import com.prilaren.ug.pay.PayResult;
import com.prilaren.ug.utils.AlipayOrderUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.http.Header;
import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

public class PayDialogActivity extends BaseActivity2 {

    ListView listView;
    EditText codeInput;
    TextView cancelButton2, payButton;
    MerchantAdapter adapter;
    Goods goods;
    private String returnUrl;
    String pendingText;
    BasesModel payInfo;
    private TerminalResponse terminalResponse;
    /**
     * Index into goods.getDiscounts() of the chosen discount. It starts at 0, so the first
     * discount decides the code field before any event arrives, and only handleMessage changes it
     * afterwards.
     */
    private int selectedIndex = 0;
    /**
     * totalPrice and orderNo are filled by fillPayInfo from the order response; orderNo is also
     * reused later by reportPayStatus.
     */
    private String totalPrice = "";
    private String orderNo = "";
    public static final String APP_ID = "YOUR_PARTNER_ID";
    /**
     * These statics are shared by every instance and overwritten by each new order; payV2 refuses
     * to pay while appId or privateKey is empty.
     */
    public static String appId = "";
    public static String targetId = "";
    public static String privateKey = "";
    /**
     * Set to "1" only after a successful payment result, just before reportPayStatus sends it.
     */
    private String payStatus;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pay_dialog);
        // Registered here and unregistered in onDestroy, so handleMessage only receives EventCase
        // posts while the activity is alive.
        EventBus.getDefault().register(this);
        // onReload must run first because onSetup uses the views it looks up.
        onReload();
        onSetup();
        onPrepare();
    }

    @Override
    public void onReload() {
        listView = (ListView) findViewById(R.id.lv_pay);
        codeInput = (EditText) findViewById(R.id.et_paycode);
        cancelButton2 = (TextView) findViewById(R.id.tv_cancel);
        payButton = (TextView) findViewById(R.id.tv_pay);
    }

    @Override
    public void onSetup() {
        returnUrl = "http://api.shop.example/mobileAp/alipayReturnInfo.shtml";
        goods = new Goods();
        // If the extra is absent, the empty Goods created above stays in use, and its discount
        // list is read next.
        if (getIntent().getExtras().getSerializable("goods") != null) {
            goods = (Goods) getIntent().getExtras()
                    .getSerializable("goods");
        }
        // The flag is parsed as an int string at index 0, so the discount list needs at least one
        // entry. A value of 0 hides the code field; any other value shows it.
        if (Integer.parseInt(goods.getDiscounts().get(selectedIndex).getIsNeedCoupou()) == 0) {
            codeInput.setVisibility(View.GONE);
        } else {
            codeInput.setVisibility(View.VISIBLE);
        }
        adapter = new MerchantAdapter(PayDialogActivity.this, goods.getDiscounts());

        listView.setAdapter(adapter);

        cancelButton2.setOnClickListener(clickListener);
        payButton.setOnClickListener(clickListener);
    }

    @Override
    public void onPrepare() {
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleMessage(EventCase event) {
        // The reported position becomes the discount whose discountId startPay sends.
        selectedIndex = event.getPosition();
        if (Integer.parseInt(goods.getDiscounts().get(selectedIndex).getIsNeedCoupou()) == 0) {
            codeInput.setVisibility(View.GONE);
        } else {
            codeInput.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.tv_cancel:
                    finish();
                    break;
                case R.id.tv_pay:
                    // A code is demanded only when the flag is exactly 1. Any other non-zero value
                    // shows the field but neither requires nor sends a code.
                    if (TextUtils.isEmpty(codeInput.getText().toString()) && Integer.parseInt(goods.getDiscounts().get(selectedIndex).getIsNeedCoupou()) == 1) {
                        Toast.makeText(PayDialogActivity.this, "请输入兑换码", Toast.LENGTH_SHORT).show();
                        break;
                    }
                    String couponCode = "";
                    if (Integer.parseInt(goods.getDiscounts().get(selectedIndex).getIsNeedCoupou()) == 1) {
                        couponCode = codeInput.getText().toString();
                    }
                    startPay(selectedIndex, couponCode);
                    break;
            }
        }
    };

    // 启动支付
    protected void startPay(int selected, String couponCode) {
        // Without a network connection, no order is created and the screen stays open.
        if (!ResponseParser3.isNetworkAvailable(PayDialogActivity.this)) {
            Toast.makeText(PayDialogActivity.this, "无网络,请检查网络是否打开!", Toast.LENGTH_SHORT)
                    .show();
            return;
        }

        // The form carries the current user's id, the goodsId and the chosen discountId.
        // couponCode is added only when the flag is non-empty and equals 1.
        List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
        nameValuePairs.add(new BasicNameValuePair("userId", WillingOXApp.currentUser.userid));
        nameValuePairs.add(new BasicNameValuePair("goodsId", goods.getGoodsId() + ""));
        nameValuePairs.add(new BasicNameValuePair("discountId", goods.getDiscounts().get(selected).getDiscountId() + ""));
        if (!TextUtils.isEmpty(goods.getDiscounts().get(selected).getIsNeedCoupou())) {
            if (Integer.parseInt(goods.getDiscounts().get(selected).getIsNeedCoupou()) == 1) {
                nameValuePairs.add(new BasicNameValuePair("couponCode", couponCode));
            }
        }
        new HttpTask(ApiUrls.putOrderUrl, nameValuePairs, new HttpTask.ResultListener() {
            @Override
            public void onSuccess(Header[] headers, String response) {
                try {
                    JSONObject ob = new JSONObject(response);
                    // A resultcode of 0 means the order was refused, and its reason is shown. Any
                    // other value treats the parsed data as a BasesModel and goes straight on to
                    // payment.
                    int resultcode = ob.getInt("resultcode");
                    String reason = ob.getString("reason") == null ? "" : ob.getString("reason");
                    terminalResponse = loadHomeInfo(response);
                    if (resultcode == 0) {
                        showToastOnUi(PayDialogActivity.this, reason);
                    } else {
                        payInfo = (BasesModel) terminalResponse.getData();
                        fillPayInfo();
                        payV2();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(String error) {
                Toast.makeText(PayDialogActivity.this, error, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Must run before payV2, which reads all of these values to build and sign the order.
     */
    public void fillPayInfo() {
        totalPrice = payInfo.getTotalPrice();
        orderNo = payInfo.getOrderNo();
        appId = payInfo.getAppID();
        targetId = payInfo.getTergetID();
        privateKey = payInfo.getPrivateKey();
    }

    /**
     * The what code that ties the message sent by payRunnable to the matching case in payHandler.
     */
    private static final int PAY_RESULT_WHAT = 6;
    /**
     * Receives, in msg.obj, the result map returned by PayTask.payV2 and turns it into a
     * PayResult.
     */
    private Handler payHandler = new StatusHandler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg == null)
                return;
            switch (msg.what) {
                case PAY_RESULT_WHAT: {
                    @SuppressWarnings("unchecked")
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    String resultInfo = payResult.getResult();// 同步返回需要验证的信息

                    String resultStatus = payResult.getResultStatus();

                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        // The return skips finish here; on success the screen is closed by
                        // reportPayStatus's success callback instead.
                        payStatus = "1";
                        reportPayStatus();
                        return;
                    } else {
                        finish();
                        Toast.makeText(PayDialogActivity.this, "支付失败", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        }
    };

    /**
     * 支付宝支付业务
     */
    public void payV2() {
        // Without credentials from the order response, an alert is shown and the screen closes
        // when it is confirmed.
        if (TextUtils.isEmpty(appId) || TextUtils.isEmpty(privateKey)) {
            new AlertDialog.Builder(this).setTitle("警告")
                    .setMessage("需要配置APPID | RSA_PRIVATE")
                    .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialoginterface, int i) {
                            finish();
                        }
                    }).show();
            return;
        }
        // The map holds appId, the price as text, the goods name with a suffix, orderNo and
        // returnUrl. orderParam is its unsigned query form, and the signature is appended after
        // '&' to give orderInfo.
        Map<String, String> params = AlipayOrderUtils.buildOrderParamMap(appId, "" + totalPrice, goods.getGoodsName()+"缴费", orderNo, returnUrl);
        String orderParam = AlipayOrderUtils.buildOrderParam(params);

        String sign = AlipayOrderUtils.getSign(params, privateKey);
        final String orderInfo = orderParam + "&" + sign;

        // PayTask.payV2 blocks until the payment flow ends, so it runs on a new thread and hands
        // its result to payHandler.
        Runnable payRunnable = new Runnable() {

            @Override
            public void run() {
                // 构造支付对象
                PayTask alipay = new PayTask(PayDialogActivity.this);
                // 调用支付接口，获取支付结果
                Map<String, String> result = alipay.payV2(orderInfo, true);

                Message msg = new Message();
                msg.what = PAY_RESULT_WHAT;
                msg.obj = result;
                payHandler.sendMessage(msg);
            }
        };

        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    protected void reportPayStatus() {
        if (!ResponseParser3.isNetworkAvailable(PayDialogActivity.this)) {
            Toast.makeText(PayDialogActivity.this, "无网络,请检查网络是否打开!", Toast.LENGTH_SHORT)
                    .show();
            return;
        }

        // Sends the recorded payStatus for the order created in startPay.
        List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
        nameValuePairs.add(new BasicNameValuePair("payStatus", payStatus));
        nameValuePairs.add(new BasicNameValuePair("orderNo", orderNo));
        new HttpTask(ApiUrls.baseUrl + "mobileAp/payOrder.shtml", nameValuePairs, new HttpTask.ResultListener() {
            @Override
            public void onSuccess(Header[] headers, String response) {
                try {
                    JSONObject ob = new JSONObject(response);
                    int resultcode = ob.getInt("resultcode");
                    String reason = ob.getString("reason");
                    // The screen closes whenever the reply parses as JSON, whatever resultcode it
                    // holds. A parse error leaves the screen open.
                    finish();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(String s) {
                Toast.makeText(PayDialogActivity.this, s, Toast.LENGTH_SHORT).show();
            }
        });
    }

}
