/*
 * Runs the course sign-up form. The intent's flag chooses either direct sign-up (1) or tuition
 * installments (2), which also requires an ID card. After the name, phone and ID card checks pass,
 * the trimmed inputs are copied into fields for the background tasks. Flag 1 runs CreateOrderTask,
 * which fills orderStatus; free courses then go straight to QueryOrderTask, while paid ones are
 * signed and sent to Alipay's PayTask on a worker thread, whose result comes back through
 * payHandler. Flag 2 runs SignUpTask and closes on success.
 */
package com.prilaren.ug.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.alipay.sdk.app.PayTask;
import com.prilaren.ug.R;
import com.prilaren.ug.api.ApiResult;
import com.prilaren.ug.api.ApiService;
import com.prilaren.ug.models.OrderStatus;
import com.prilaren.ug.pay.PayResult;
import com.prilaren.ug.utils.AlipayOrderUtils;
import com.prilaren.ug.utils.StringUtils2;
import com.prilaren.ug.utils.IdCardUtils;
import com.prilaren.ug.views.ContainsEmojiEditText;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.ParseException;
import java.util.Map;

/**
 * 报名
 */

public class CourseBmActivity extends BaseActivity implements View.OnClickListener {

    TextView titleText;
    Button   leftButton;

    EditText               phoneEdit;
    EditText               idCardEdit;
    ContainsEmojiEditText  nameEdit;
    ContainsEmojiEditText  notesEdit;
    Button                 commitButton;

    private String         userName;
    private String         userPhone;
    private String         userNotes;
    private String         userIdCard;
    /**
     * Defaults to 0 when the intent has no "flag"; with 0, no title is set and submitSignUp starts
     * no task.
     */
    private int            flag              = 0;
    private String         courseId;                 //课程Id
    /**
     * The value "1" marks a free course, which skips payment and goes straight to the order status
     * query.
     */
    private String         isFree;
    /**
     * Set only by CreateOrderTask from the server reply, and read by payV2 and QueryOrderTask, so
     * both rely on order creation finishing first.
     */
    private OrderStatus    orderStatus;

    private String         courseName;

    /**
     * Tags the message the payment thread posts, so payHandler can tell a payment result from
     * other messages.
     */
    private static final int PAY_RESULT_WHAT = 1;//支付宝支付

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_course_bm);
        // Order matters: initData looks up the views, onInitData then changes titleText and
        // idCardEdit, and listeners are attached last.
        initData();
        onInitData();
        initListeners();
    }

    @Override
    public void initData() {

        titleText = (TextView)findViewById(R.id.title_tv_text);
        leftButton = (Button)findViewById(R.id.title_btn_left);

        nameEdit = (ContainsEmojiEditText)findViewById(R.id.et_name);
        phoneEdit = (EditText)findViewById(R.id.et_tel);
        idCardEdit = (EditText)findViewById(R.id.et_idcard);
        notesEdit = (ContainsEmojiEditText)findViewById(R.id.et_notes);
        commitButton = (Button)findViewById(R.id.btn_commit);

    }

    @Override
    public void onInitData() {
        flag = getIntent().getIntExtra("flag", 0);
        courseId = getIntent().getStringExtra("courseId");
        isFree = getIntent().getStringExtra("isfree");
        courseName = getIntent().getStringExtra("courseName");

        titleText.setVisibility(View.VISIBLE);
        leftButton.setVisibility(View.VISIBLE);

        // The ID card field is shown, and later required, only for installments.
        if (flag == 1) {
            titleText.setText("直接报名");
            idCardEdit.setVisibility(View.GONE);
        } else if (flag == 2) {
            titleText.setText("学费分期");
            idCardEdit.setVisibility(View.VISIBLE);
        }

    }

    @Override
    public void initListeners() {
        commitButton.setOnClickListener(this);
        leftButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_commit:
                // Checks run in order, and the first failing one shows a toast and returns without
                // submitting.
                if (TextUtils.isEmpty(nameEdit.getText().toString().trim())) {
                    showToast(this, "姓名为空！");
                    return;
                }
                if (TextUtils.isEmpty(phoneEdit.getText().toString().trim())) {
                    showToast(this, "手机号为空！");
                    return;
                }
                if (!StringUtils2.isMobile(phoneEdit.getText().toString().trim())) {
                    showToast(this, "手机号错误！");
                    return;
                }
                if (flag == 2) {
                    if (TextUtils.isEmpty(idCardEdit.getText().toString().trim())) {
                        showToast(this, "身份证为空！");
                        return;
                    }
                    try {
                        // validate returns an empty string for a valid number and a message
                        // otherwise; it is called a second time to show that message. If it throws
                        // ParseException, the trace is printed and the flow carries on to
                        // submission.
                        if (!IdCardUtils.validate(idCardEdit.getText().toString().trim()).equals("")) {
                            showToast(this, IdCardUtils.validate(idCardEdit.getText().toString().trim()));
                            return;
                        }
                    } catch (ParseException e1) {
                        e1.printStackTrace();
                    }

                }
                // Copied into fields because the AsyncTasks read them later on background threads.
                userName = nameEdit.getText().toString().trim();
                userPhone = phoneEdit.getText().toString().trim();
                userNotes = notesEdit.getText().toString().trim();
                if (flag == 2) {
                    // Only set for installments; otherwise it stays null, and only SignUpTask,
                    // which runs for flag 2, sends it.
                    userIdCard = idCardEdit.getText().toString().trim();
                }

                try {
                    URLEncoder.encode(userName, "UTF-8");
                    URLEncoder.encode(userPhone, "UTF-8");
                    URLEncoder.encode(userNotes, "UTF-8");
                    if (flag == 2) {
                        URLEncoder.encode(userIdCard, "UTF-8");
                    }
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                submitSignUp();
                break;
            case R.id.title_btn_left:
                finish();
                break;
        }
    }

    //提交报名信息
    public void submitSignUp() {
        // Flag 1 goes through order creation and possible payment, flag 2 through a single
        // enrollment call.
        if (flag == 1) {
            new CreateOrderTask().execute();
        } else if (flag == 2) {
            new SignUpTask().execute();
        }
    }

    /**
     * Sends the installment enrollment off the main thread; onPostExecute handles the reply on the
     * main thread.
     */
    private class SignUpTask extends AsyncTask<Void, Void, ApiResult> {

        @Override
        protected ApiResult doInBackground(Void... params) {
            return submit(params);
        }

        @Override
        protected void onPostExecute(ApiResult result) {
            handleResult(result);
        }

        protected ApiResult submit(Void... params) {
            final ApiService apiService = new ApiService();

            return apiService.enrollCourseWithId(courseId, userName, userPhone, userNotes, userIdCard);
        }

        protected void handleResult(ApiResult result) {
            // Only resultCode 1 counts as success, which toasts the server's reason and closes the
            // screen. Other non-null replies toast the reason and stay open, and a null reply does
            // nothing.
            if (result != null && result.resultCode == 1) {
                try {
                    Toast.makeText(CourseBmActivity.this, result.reason, Toast.LENGTH_SHORT).show();
                    CourseBmActivity.this.finish();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else if (result != null) {
                Toast.makeText(CourseBmActivity.this, result.reason, Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * 创建订单
     */
    private class CreateOrderTask extends AsyncTask<Void, Void, ApiResult> {

        @Override
        protected ApiResult doInBackground(Void... params) {
            return create(params);
        }

        @Override
        protected void onPostExecute(ApiResult result) {
            handleResult(result);
        }

        protected ApiResult create(Void... params) {
            final ApiService apiService = new ApiService();
            return apiService.enrollCourse(courseId, userName, userPhone, userNotes);
        }

        protected void handleResult(ApiResult result) {
            if (result != null && result.resultCode == 1) {
                try {
                    // The reply's data string is parsed and then converted to an OrderStatus,
                    // which carries the order number, price and payment credentials used below.
                    JSONObject object = JSON.parseObject(result.data);
                    orderStatus = JSON.parseObject(object.toString(), OrderStatus.class);
                    if (isFree.equals("1")) {//免费
                        checkOrderStatus();
                    } else {
                        payV2();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else if (result != null) {
                Toast.makeText(CourseBmActivity.this, result.reason, Toast.LENGTH_SHORT).show();
            }
        }
    }

    //支付宝支付
    public void payV2() {

        // Both the app id and the private key come from the order reply. If either is empty, a
        // dialog is shown and its button closes the screen instead of paying.
        if (TextUtils.isEmpty(orderStatus.getAppID()) || (TextUtils.isEmpty(orderStatus.getPrivateKey()))) {
            new AlertDialog.Builder(this).setTitle("警告").setMessage("需要配置APPID | RSA_PRIVATE")
                    .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialoginterface, int i) {
                            finish();
                        }
                    }).show();
            return;
        }

        // Order parameters are built from the reply's app id, the total price turned into a
        // string, the course name and the order number, plus a fixed notify address.
        Map<String, String> params = AlipayOrderUtils.buildOrderParamMap(orderStatus.getAppID(), orderStatus.getTotalPrice() + "", courseName,
                orderStatus.getOrderNo(), "http://api.course-service.example/mobileAp/alipayCourseReturnInfo.shtml");
        String orderParam = AlipayOrderUtils.buildOrderParam(params);

        // The signature covers the same parameter map, using the order's private key, and is
        // appended after the encoded parameters with "&".
        String sign = AlipayOrderUtils.getSign(params, orderStatus.getPrivateKey());

        final String orderInfo = orderParam + "&" + sign;

        // PayTask.payV2 blocks until the user finishes paying, so it runs on its own thread; true
        // asks the SDK to show its loading indicator.
        Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                PayTask alipay = new PayTask(CourseBmActivity.this);
                Map<String, String> result = alipay.payV2(orderInfo, true);
                Log.i("msp", result.toString());

                // The result map is handed to payHandler because the UI can only be updated from
                // the main thread.
                Message msg = new Message();
                msg.what = PAY_RESULT_WHAT;
                msg.obj = result;
                payHandler.sendMessage(msg);
            }
        };

        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    /**
     * Created as a field with the no-argument constructor, so it is bound to the looper of the
     * thread that builds the activity, the main thread.
     */
    private Handler payHandler = new Handler() {
        @SuppressWarnings("unused")
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case PAY_RESULT_WHAT:
                    PayResult payResult = new PayResult((Map<String, String>)msg.obj);
                    /**
                     * 对于支付结果，请商户依赖服务端的异步通知结果。同步通知结果，仅作为支付结束的通知。
                     */
                    String resultInfo = payResult.getResult();// 同步返回需要验证的信息
                    String resultStatus = payResult.getResultStatus();// 同步获取返回的支付结果状态

                    // Only the status "9000" leads to the server status query. Every other status
                    // closes the screen and shows a failure toast.
                    if (TextUtils.equals(resultStatus, "9000")) {
                        checkOrderStatus();
                    } else {//支付失败
                        finishWithAnim();
                        Toast.makeText(CourseBmActivity.this, "支付失败", Toast.LENGTH_SHORT).show();
                    }
                    break;
                default:
                    break;
            }

        };
    };

    //订单验证
    public void checkOrderStatus() {
        // Needs orderStatus to already hold the order number from CreateOrderTask.
        new QueryOrderTask().execute();
    }

    private class QueryOrderTask extends AsyncTask<Void, Void, ApiResult> {

        @Override
        protected ApiResult doInBackground(Void... params) {
            return query(params);
        }

        @Override
        protected void onPostExecute(ApiResult result) {
            handleResult(result);
        }

        protected ApiResult query(Void... params) {
            final ApiService apiService = new ApiService();
            return apiService.getOrderStatus(orderStatus.getOrderNo());
        }

        /**
         * The screen closes whatever the reply is; the server's reason is toasted whenever a reply
         * arrived.
         */
        protected void handleResult(ApiResult result) {
            if (result != null && result.resultCode == 1) {
                Toast.makeText(CourseBmActivity.this, result.reason, Toast.LENGTH_SHORT).show();
                finish();
            } else {
                if (result != null)
                    Toast.makeText(CourseBmActivity.this, result.reason, Toast.LENGTH_SHORT).show();
                finish();

            }
        }

    }

}
