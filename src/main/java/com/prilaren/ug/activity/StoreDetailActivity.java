/*
 * Shows the detail page for one store item whose id arrives as the "sid" intent extra. onCreate
 * binds the views, reads the extras and starts DetailLoadTask, then attaches the click listeners.
 * The task fetches the item on a background thread and, back on the UI thread, parses it into the
 * shared store field. It then posts message 1 to handler23, which fills the text views, feeds the
 * item's images to the banner and starts its auto-scroll. The buy image forwards store to the
 * checkout screen for logged-in users only, and onPause stops the banner scrolling.
 */
package com.prilaren.ug.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.prilaren.ug.R;
import com.prilaren.ug.api.ApiResult;
import com.prilaren.ug.api.ApiService;
import com.prilaren.ug.db.WillingOXApp;
import com.prilaren.ug.models.FilelistBean;
import com.prilaren.ug.models.StoreBean;
import com.prilaren.ug.models.ZiXun_Entity;
import com.prilaren.ug.net.StatusHandler;
import com.prilaren.ug.views.CustomBanner;

import java.util.ArrayList;

public class StoreDetailActivity extends BaseActivity implements View.OnClickListener{

    private TextView titleText;
    private TextView nameText;
    private TextView remarkText;//简要说明
    private TextView uPriceText;//单价
    private TextView uPrice1Text;
    private TextView originalPriceText;//原价
    private TextView typeText;
    private TextView sizeText;
    private TextView distanceText;
    private TextView powerText;
    private Button titleLeftButton;
    private ImageView buyImage;

    private CustomBanner banner;


    /**
     * Stays null until a detail response is parsed successfully; both handler23 and the buy click
     * read it.
     */
    private StoreBean store;
    /**
     * Read from the "sid" extra in onInitData before the task starts, then read by requestDetail
     * on the worker thread.
     */
    private String storeId;

    /**
     * 详情数据加载任务
     *
     * 参数：Void
     * 返回：ApiResult
     *
     */
    private class DetailLoadTask extends AsyncTask<Void, Void, ApiResult> {

        /**
         * The network request runs here on AsyncTask's worker thread, keeping it off the UI
         * thread.
         */
        @Override
        protected ApiResult doInBackground(Void... params) {
            return requestDetail(params);
        }

        @Override
        protected void onPostExecute(ApiResult result) {
            // onPostExecute runs on the UI thread, which is why handleResult can show a Toast
            // directly.
            handleResult(result);
        }

        /**
         * 请求API获取商品详情
         */
        protected ApiResult requestDetail(Void... args){
            ApiService service = new ApiService();
            return service.getShopDetail(storeId);
        }

        /**
         * 加载数据
         */
        protected void handleResult(ApiResult result){
            // Only resultCode 1 counts as success; a null result or any other code shows the
            // failure toast.
            if (result!=null&&result.resultCode==1) {

                    try {
                        // result.data is parsed into a JSONObject, serialized again and bound to
                        // StoreBean. A malformed payload throws JSONException, which is only
                        // printed, so store keeps its old value, no message is sent and no toast
                        // appears.
                        JSONObject jsonObjectx= JSON.parseObject(result.data);
                        store=JSON.parseObject(jsonObjectx.toString(), StoreBean.class);

                        // The views are not filled here; message what=1 is the only case handler23
                        // acts on.
                        Message message = new Message();
                        message.what = 1;
                        handler23.sendMessage(message);


                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

            }else{
                Toast.makeText(StoreDetailActivity.this,"获取商品详情失败", Toast.LENGTH_SHORT).show();
            }

        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.store_detail);
        // Order matters: initData must bind the views before onInitData writes titleText and
        // before initListeners attaches to buyImage.
        initData();
        onInitData();
        initListeners();
    }


    @Override
    public void initData() {

        titleText = (TextView) findViewById(R.id.title_tv_text);
        titleLeftButton = (Button) findViewById(R.id.title_btn_left);

        nameText = (TextView) findViewById(R.id.tv_name);
        remarkText = (TextView) findViewById(R.id.tv_remark);
        uPriceText = (TextView) findViewById(R.id.tv_uprice);
        uPrice1Text = (TextView) findViewById(R.id.tv_uprice1);
        originalPriceText = (TextView) findViewById(R.id.tv_original);
        typeText = (TextView) findViewById(R.id.tv_type);
        sizeText = (TextView) findViewById(R.id.tv_chicun);
        distanceText = (TextView) findViewById(R.id.tv_distance);
        powerText= (TextView) findViewById(R.id.tv_power);

        buyImage = (ImageView) findViewById(R.id.iv_goumai);

        banner= (CustomBanner) findViewById(R.id.banner);

    }

    @Override
    public void onInitData() {

        // The intent title is shown until handler23 replaces it with the item's sname.
        String tit=getIntent().getStringExtra("title");
        storeId=getIntent().getStringExtra("sid");

        titleText.setVisibility(View.VISIBLE);
        titleLeftButton.setVisibility(View.VISIBLE);
        titleText.setText(tit);

        new DetailLoadTask().execute();

    }

    @Override
    public void initListeners() {

        buyImage.setOnClickListener(this);
        titleLeftButton.setOnClickListener(this);

    }

    @Override
    public void onClick(View view) {

        switch (view.getId()){
            case R.id.iv_goumai:

                // The login state is a boolean "isLogin" in the app's shared prefs, defaulting to
                // false when absent.
                if(WillingOXApp.prefs.getBoolean("isLogin",false)){

                    Intent i= new Intent(StoreDetailActivity.this,CheckShopBillActivity.class);
                    Bundle bundlex=new Bundle();
                    // The checkout screen receives the whole StoreBean as a Serializable under
                    // "storeBean".
                    bundlex.putSerializable("storeBean",store);
                    i.putExtras(bundlex);

                    startActivityWithAnim(i);

                }else {

                    showLoginRequiredDialog(StoreDetailActivity.this);

                }
                    break;

            case R.id.title_btn_left:
                finishWithAnim();
                break;

            default:
                break;

        }

    }
    /**
     * Holds the banner entries built from the item's file list; handler23 appends to it and hands
     * it to the banner.
     */
    ArrayList<ZiXun_Entity> entities =new ArrayList<>();
    /**
     * Created during activity construction, so it is tied to the main thread's looper and its
     * handleMessage can touch views.
     */
    private Handler handler23=new StatusHandler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if(msg!=null) {
                switch (msg.what) {

                    case 1:

                        nameText.setText(store.getSname());
                        titleText.setText(store.getSname());

                        remarkText.setText(store.getRemarks());
                        // The same unit price goes into two views, each prefixed with a yen sign,
                        // so a uprice of 12.5 shows as "￥12.5".
                        uPriceText.setText("￥"+store.getUprice());
                        uPrice1Text.setText("￥"+store.getUprice());
                        originalPriceText.setText("￥"+store.getOprice());

                        typeText.setText(store.getModel());
                        sizeText.setText(store.getSize());
                        distanceText.setText(store.getDistance());
                        powerText.setText(store.getPower());

                        // Each file-list element is cast to FilelistBean, and its new file name
                        // becomes the image url of one banner entry, in list order.
                        for(int i=0;i<store.getFilelist().size();i++){

                            ZiXun_Entity e=new ZiXun_Entity();
                            e.setImageurl(((FilelistBean) store.getFilelist().get(i)).getNewFileName());

                            entities.add(e);

                        }

                        // banner.bannerList is assigned before the null checks below.
                        banner.bannerList=entities;

                        // The adapter is notified only if the banner has already created one.
                        if(banner!=null&&banner.adapter!=null){
                            banner.adapter.notifyDataSetChanged();

                        }

                        if(banner!=null){
                            banner.startAutoScroll();

                        }


                        break;

                    default:
                        break;
                }
            }
        }
    };

    @Override
    public void onPause() {
        // Auto-scroll is started only by handler23 after a successful load; here it is stopped
        // while the screen is paused.
        if(banner!=null){
            banner.stopAutoScroll();
        }
        super.onPause();
    }

}
