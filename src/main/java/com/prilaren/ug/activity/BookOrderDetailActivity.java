/*
 * Shows one textbook order, fetched by the order number from the launching intent, and offers a
 * logistics lookup and a phone call. onInitData starts OrderDetailTask; on success it stores the
 * parsed bean in orderDetail and posts message 1 to handler4, which fills every view from that
 * bean. orderDetail stays null until then, so the call dialog does nothing before the load.
 * Tapping the logistics row runs ExpressDetailTask, which on success hands the parsed logistics
 * bean to KuaiDiDetailActivity.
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
import com.prilaren.ug.models.BookOrderDetailBean;
import com.prilaren.ug.models.KuaiDiDetailBean;
import com.prilaren.ug.net.StatusHandler;
import com.prilaren.ug.views.ConfirmDialog;

/**
 * 教材订单详情界面
 *
 */
public class BookOrderDetailActivity extends BaseActivity implements View.OnClickListener {

    // 头部
    private TextView titleView; // 标题
    private Button backButton; // 返回
    private TextView consigneeView; // 收货人
    private TextView phoneView; // 联系方式
    private TextView addressView; // 收货地址
    private TextView storeView; // 书店
    private TextView bookNameView; // 图书名称
    private TextView noteView; // 书籍说明
    private TextView unitPriceView; // 单价
    private TextView numView; // 购买数量
    private TextView totalPriceView; // 小计
    private TextView postageView; // 邮费
    private TextView payView; // 付款
    private TextView orderNoView; // 订单号
    private TextView putTimeView; // 下单时间
    private TextView payTimeView; // 付款时间
    private ImageView bookImageView; // 图书图片
    private LinearLayout logisticsLayout; // 物流信息
    private LinearLayout callLayout; // 拨打电话

    /**
     * Null until OrderDetailTask succeeds; handler4 and showCallDialog both read it.
     */
    private BookOrderDetailBean orderDetail;
    /**
     * Replaced on each successful logistics fetch and only passed on to the next screen.
     */
    private KuaiDiDetailBean expressDetail;
    /**
     * Read from the "orderNo" extra and sent by both tasks; a missing extra leaves it null.
     */
    private String orderNo;// 订单编号

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.book_order_detail);
        // initData runs first because onInitData and initListeners use the views it looks up.
        initData(); // 绑定id
        onInitData(); // 初始化数据
        initListeners(); // 绑定监听器
    }

    @Override
    public void initData() {
        // 头部
        titleView = (TextView) findViewById(R.id.title_tv_text);
        backButton = (Button) findViewById(R.id.title_btn_left);
        // 内容
        consigneeView = (TextView) findViewById(R.id.tv_cname);
        phoneView = (TextView) findViewById(R.id.tv_phone);
        addressView = (TextView) findViewById(R.id.tv_address);
        storeView = (TextView) findViewById(R.id.tv_store);
        bookNameView = (TextView) findViewById(R.id.tv_bookName);
        noteView = (TextView) findViewById(R.id.tv_booknote);
        unitPriceView = (TextView) findViewById(R.id.tv_uprice);
        numView = (TextView) findViewById(R.id.tv_num);
        totalPriceView = (TextView) findViewById(R.id.tv_totalprice);
        payView = (TextView) findViewById(R.id.tv_pay);
        orderNoView = (TextView) findViewById(R.id.tv_orderNo);
        putTimeView = (TextView) findViewById(R.id.tv_puttime);
        payTimeView = (TextView) findViewById(R.id.tv_paytime);
        bookImageView = (ImageView) findViewById(R.id.iv_img);
        logisticsLayout = (LinearLayout) findViewById(R.id.ll_wuliu);
        callLayout = (LinearLayout) findViewById(R.id.ll_call);
        postageView = (TextView) findViewById(R.id.tv_postagecost);
    }

    @Override
    public void onInitData() {
        orderNo = getIntent().getStringExtra("orderNo");

        // 头部
        titleView.setVisibility(View.VISIBLE);
        backButton.setVisibility(View.VISIBLE);
        titleView.setText("订单详情");
        // Runs once per creation; the views keep their layout contents until the task's result
        // arrives.
        new OrderDetailTask().execute();
    }

    @Override
    public void initListeners() {
        // 头部
        backButton.setOnClickListener(this);
        logisticsLayout.setOnClickListener(this);
        callLayout.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // One listener serves the back button, the logistics row and the call row, told apart by
        // view id.
        switch (v.getId()) {
            case R.id.title_btn_left:
                finishWithAnim();
                break;
            case R.id.ll_wuliu:
                // Each tap starts a new request, and the logistics screen opens only once that
                // request succeeds.
                new ExpressDetailTask().execute();
                break;
            case R.id.ll_call:
                showCallDialog();
                break;
            default:
                break;
        }
    }

    /**
     * 显示拨打电话对话框
     */
    public void showCallDialog() {
        // The dialog shows and dials getPhone(), while phoneView shows getMobile(). Nothing is
        // shown until orderDetail has loaded.
        if (orderDetail == null) {
            return;
        }
        new ConfirmDialog.DialogBuilder(this)
                .setTitle("拨打电话？")
                .setMessage(orderDetail.getPhone())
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
                        // 拨打电话
                        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + orderDetail.getPhone()));
                        startActivity(intent);
                    }
                })
                .create() // 创建Dialog
                .show(); // 显示Dialog
    }

    /**
     * 异步查询订单详情
     */
    private class OrderDetailTask extends AsyncTask<Void, Void, ApiResult> {
        @Override
        protected ApiResult doInBackground(Void... params) {
            return fetchOrderDetail(params);
        }

        @Override
        protected void onPostExecute(ApiResult result) {
            showOrderDetail(result);
        }

        protected ApiResult fetchOrderDetail(Void... params) {
            ApiService apiService = new ApiService();
            // Fetches the detail with evaluateOrder, sending only orderNo.
            return apiService.evaluateOrder(orderNo);
        }

        protected void showOrderDetail(ApiResult result) {
            // Only resultCode 1 counts; any other code shows the server's reason, and a null
            // result shows nothing.
            if (result != null && result.resultCode == 1) {
                try {
                    JSONObject object = JSON.parseObject(result.data);
                    // The data is parsed as an object and its text re-parsed into
                    // BookOrderDetailBean; a JSONException is only printed and leaves orderDetail
                    // as it was.
                    orderDetail = JSON.parseObject(object.toString(), BookOrderDetailBean.class);
                    // The views are filled in handler4 under message code 1, not here.
                    Message message = new Message();
                    message.what = 1;
                    handler4.sendMessage(message);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else if (result != null) {
                Toast.makeText(BookOrderDetailActivity.this, result.reason, Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * 异步查询物流信息
     */
    private class ExpressDetailTask extends AsyncTask<Void, Void, ApiResult> {
        @Override
        protected ApiResult doInBackground(Void... params) {
            return fetchExpressDetail(params);
        }

        @Override
        protected void onPostExecute(ApiResult result) {
            showExpressDetail(result);
        }

        protected ApiResult fetchExpressDetail(Void... params) {
            ApiService apiService = new ApiService();
            // Fetches logistics with receiveOrder for the same orderNo.
            return apiService.receiveOrder(orderNo);
        }

        protected void showExpressDetail(ApiResult result) {
            if (result != null && result.resultCode == 1) {
                JSONObject object = JSON.parseObject(result.data);
                expressDetail = JSON.parseObject(object.toString(), KuaiDiDetailBean.class);
                // The bean travels to the next screen through putSerializable under the key
                // "kuaiDiDetailBean", so it must be Serializable.
                Intent intent = new Intent(BookOrderDetailActivity.this, KuaiDiDetailActivity.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("kuaiDiDetailBean", expressDetail);
                intent.putExtras(bundle);
                startActivity(intent);
            } else if (result != null) {
                // As in the order task, a non-1 code shows the reason and a null result leaves the
                // screen unchanged.
                Toast.makeText(BookOrderDetailActivity.this, result.reason, Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * 刷新订单详情
     */
    private Handler handler4 = new StatusHandler() {
        // Only code 1 is handled; it is sent after orderDetail is set, so the getters below read a
        // loaded bean.
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg != null) {
                switch (msg.what) {
                    case 1:
                        ImageLoader.getInstance().displayImage(
                                orderDetail.getPic(),
                                bookImageView,
                                WillingOXApp.displayOptions);
                        bookNameView.setText(orderDetail.getBname());
                        noteView.setText(orderDetail.getRemarks());
                        consigneeView.setText("收货人：" + orderDetail.getCname());
                        unitPriceView.setText("￥" + orderDetail.getOnePrice());
                        phoneView.setText(orderDetail.getMobile());
                        // The address parts are joined with no separator after the label.
                        addressView.setText("收货地址：" + orderDetail.getProvince() + orderDetail.getCity() + orderDetail.getArea() + orderDetail.getD_address());
                        numView.setText("x " + orderDetail.getCount());
                        // The subtotal is the total paid minus postage, both parsed from strings
                        // as floats: "25.5" and "5.0" give 20.5, shown as "￥20.5". The paid field
                        // below shows the total as the bean gives it.
                        totalPriceView.setText("￥" + (Float.parseFloat(orderDetail.getTotalPrice()) - Float.parseFloat(orderDetail.getPostageCost())));
                        postageView.setText("￥" + orderDetail.getPostageCost());
                        payView.setText("￥" + orderDetail.getTotalPrice());
                        storeView.setText(orderDetail.getBookstore());
                        orderNoView.setText(orderDetail.getOrderNo());
                        putTimeView.setText(orderDetail.getPutTime());
                        payTimeView.setText(orderDetail.getPayTime());
                        break;
                    default:
                        break;
                }
            }
        }
    };
}
