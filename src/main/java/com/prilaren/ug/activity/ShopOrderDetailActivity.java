/*
 * Shows one shop order's details, using the order number passed in the launching intent. onCreate
 * looks up the views, reads the order number, starts DetailTask and then attaches click listeners.
 * DetailTask fetches the order off the main thread, parses it into orderDetail and posts message 1
 * to handler22, which copies the bean's fields into the views. Tapping the logistics row runs
 * KuaiDiTask, which opens KuaiDiDetailActivity with the parsed tracking bean; tapping the call row
 * asks for confirmation before opening the dialer with the order's phone. orderDetail stays null
 * until the detail request succeeds, and callPhone checks for that.
 */
package com.prilaren.ug.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.prilaren.ug.R;
import com.prilaren.ug.api.ApiResult;
import com.prilaren.ug.api.ApiService;
import com.prilaren.ug.db.WillingOXApp;
import com.prilaren.ug.models.KuaiDiDetailBean;
import com.prilaren.ug.models.ShopOrderDetailBean;
import com.prilaren.ug.net.StatusHandler;
import com.prilaren.ug.views.ConfirmDialog;

public class ShopOrderDetailActivity extends BaseActivity implements View.OnClickListener{
    private TextView titleText,consigneeName,phone,address,store,bookName,bookNote,unitPrice,count,totalPrice,payPrice,orderNumber,putTime,payTime,postageCost;
    private String orderNo;
    private Button leftButton;
    private ImageView bookImage;
    private LinearLayout logisticsLayout,callLayout;
    private KuaiDiDetailBean kuaiDiDetail;
    private ShopOrderDetailBean orderDetail;
    /**
     * Fills every view from orderDetail when it receives what 1, which onDetailLoaded sends only
     * after orderDetail has been assigned; other what values are ignored.
     */
    private Handler handler22 =new StatusHandler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if(msg!=null){
                switch (msg.what){
                    case 1:
                        ImageLoader.getInstance().displayImage(orderDetail.getPic(),bookImage, WillingOXApp.displayOptions);
                        bookName.setText(orderDetail.getBname());
                        bookNote.setText(orderDetail.getRemarks());
                        consigneeName.setText("收货人："+orderDetail.getCname());
                        unitPrice.setText("￥"+orderDetail.getOnePrice());
                        phone.setText(orderDetail.getMobile());
                        address.setText("收货地址："+orderDetail.getProvince()+orderDetail.getCity()+orderDetail.getArea()+orderDetail.getD_address());
                        count.setText("x "+orderDetail.getCount());
                        // Shows the goods subtotal as total minus postage: a total of "25.5" and
                        // postage of "5.5" display as ￥20.0. Both strings must parse as floats, or
                        // parseFloat throws here.
                        totalPrice.setText("￥"+(Float.parseFloat(orderDetail.getTotalPrice())-Float.parseFloat(orderDetail.getPostageCost())));
                        postageCost.setText("￥"+orderDetail.getPostageCost());
                        // The paid amount is the full total, postage included.
                        payPrice.setText("￥"+orderDetail.getTotalPrice());
                        store.setText(orderDetail.getShopStore());
                        orderNumber.setText(orderDetail.getOrderNo());
                        putTime.setText(orderDetail.getPutTime());
                        payTime.setText(orderDetail.getPayTime());
                        break;
                }
            }
        }
    };
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.shop_order_detail);
        // initData must run first, because onInitData and initListeners both use the views it
        // looks up.
        initData();
        onInitData();
        initListeners();
    }

    @Override
    public void initData() {
        titleText =(TextView) findViewById(R.id.title_tv_text);
        leftButton = (Button) findViewById(R.id.title_btn_left);
        consigneeName = (TextView) findViewById(R.id.tv_cname);
        phone = (TextView) findViewById(R.id.tv_phone);
        address = (TextView) findViewById(R.id.tv_address);
        store = (TextView) findViewById(R.id.tv_store);
        bookName = (TextView) findViewById(R.id.tv_bookName);
        bookNote = (TextView) findViewById(R.id.tv_booknote);
        unitPrice = (TextView) findViewById(R.id.tv_uprice);
        count = (TextView) findViewById(R.id.tv_num);
        totalPrice = (TextView) findViewById(R.id.tv_totalprice);
        payPrice = (TextView) findViewById(R.id.tv_pay);
        orderNumber = (TextView) findViewById(R.id.tv_orderNo);
        putTime = (TextView) findViewById(R.id.tv_puttime);
        payTime = (TextView) findViewById(R.id.tv_paytime);
        bookImage = (ImageView) findViewById(R.id.iv_img);
        logisticsLayout = (LinearLayout) findViewById(R.id.ll_wuliu);
        callLayout = (LinearLayout) findViewById(R.id.ll_call);
        postageCost = (TextView) findViewById(R.id.tv_postagecost);
    }

    @Override
    public void onInitData() {
        // getStringExtra gives null when the launcher sets no "orderNo" extra, and that value is
        // what both tasks pass to ApiService.
        orderNo = getIntent().getStringExtra("orderNo");
        titleText.setVisibility(View.VISIBLE);
        leftButton.setVisibility(View.VISIBLE);
        titleText.setText("订单详情");
        // The views stay empty until this task's result reaches handler22.
        new DetailTask().execute();
    }

    @Override
    public void initListeners() {
        leftButton.setOnClickListener(this);
        logisticsLayout.setOnClickListener(this);
        callLayout.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            // Each tap fetches the tracking data again rather than reusing kuaiDiDetail.
            case R.id.ll_wuliu:
                new KuaiDiTask().execute();
                break;
            case R.id.ll_call:
                callPhone();
                break;
            case R.id.title_btn_left:
                finishWithAnim();
                break;
        }
    }

    /**
     * Loads the order detail: the request runs in doInBackground, and its result is handled in
     * onPostExecute on the main thread.
     */
    private class DetailTask extends AsyncTask<Void, Void, ApiResult> {
        @Override
        protected ApiResult doInBackground(Void... params) {
            return loadDetail(params);
        }

        @Override
        protected void onPostExecute(ApiResult result) {
            onDetailLoaded(result);
        }

        protected ApiResult loadDetail(Void... params) {
            ApiService apiService = new ApiService();
            // Requests the detail through payShopOrder with the current order number.
            return apiService.payShopOrder(orderNo);
        }

        protected void onDetailLoaded(ApiResult result) {
            // A null result does nothing here; a result code other than 1 shows the server's
            // reason text.
            if (result != null && result.resultCode == 1) {
                try {
                    JSONObject jsonObject = JSON.parseObject(result.data);
                    // Parses data into a JSONObject, then serializes it back to a string to bind
                    // it to ShopOrderDetailBean.
                    orderDetail = JSON.parseObject(jsonObject.toString(), ShopOrderDetailBean.class);
                    Message msg = new Message();
                    msg.what=1;
                    // The views are filled by handler22 when it handles this message, not here.
                    handler22.sendMessage(msg);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else if (result != null) {
                Toast.makeText(ShopOrderDetailActivity.this, result.reason, Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Fetches tracking data for the order and hands it to KuaiDiDetailActivity.
     */
    private class KuaiDiTask extends AsyncTask<Void, Void, ApiResult> {
        @Override
        protected ApiResult doInBackground(Void... params) {
            return loadKuaiDi(params);
        }

        @Override
        protected void onPostExecute(ApiResult result) {
            onKuaiDiLoaded(result);
        }

        protected ApiResult loadKuaiDi(Void... params) {
            ApiService apiService = new ApiService();
            // The tracking data comes from confirmShopOrder with the same order number.
            return apiService.confirmShopOrder(orderNo);
        }

        protected void onKuaiDiLoaded(ApiResult result) {
            if (result != null && result.resultCode == 1) {
                    // The data is parsed the same way as the order detail, then passed as a
                    // Serializable extra under "kuaiDiDetailBean", the key the receiving activity
                    // has to use to read it.
                    JSONObject jsonObject = JSON.parseObject(result.data);
                    kuaiDiDetail = JSON.parseObject(jsonObject.toString(), KuaiDiDetailBean.class);
                    Intent intent = new Intent(ShopOrderDetailActivity.this, KuaiDiDetailActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("kuaiDiDetailBean", kuaiDiDetail);
                    intent.putExtras(bundle);
                    startActivity(intent);
            } else if (result != null) {
                Toast.makeText(ShopOrderDetailActivity.this, result.reason, Toast.LENGTH_SHORT).show();
            }
        }
    }

    public void callPhone(){
        // Before the detail has loaded there is no phone number, so a tap does nothing.
        if (orderDetail == null) {
            return;
        }
        new ConfirmDialog.DialogBuilder(this)
                .setTitle("拨打电话？").setMessage(orderDetail.getPhone())
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // ACTION_DIAL only opens the dialer with the number filled in, and the
                        // user still places the call; the number is read from orderDetail at the
                        // moment of the tap.
                        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + orderDetail.getPhone()));
                        startActivity(intent);
                    }
                }).create().show();
    }
}
