/*
 * Builds the shop landing screen: a two-column grid of recommended items, an auto-scrolling image
 * banner and a one-line notice that cycles through texts. onInitData starts three independent
 * AsyncTasks whose results fill stores, banners and videos on the main thread. The video result
 * starts a Timer that sends message 1 to marqueeHandler every 3000 ms; the handler shows the next
 * text and wraps to the first after the last. onPause stops the banner's scrolling, and onDestroy
 * cancels the timer and drops queued marquee messages so no update runs after the screen is gone.
 */
package com.prilaren.ug.activity;

import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONException;
import com.prilaren.ug.R;
import com.prilaren.ug.adapters.StoreAdapter;
import com.prilaren.ug.api.ApiResult;
import com.prilaren.ug.api.ApiService;
import com.prilaren.ug.models.ShopVideoBean;
import com.prilaren.ug.models.StoreBannerBean;
import com.prilaren.ug.models.StoreBean;
import com.prilaren.ug.models.ZiXun_Entity;
import com.prilaren.ug.views.CustomBanner;
import com.prilaren.ug.views.MyGridView;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

public class StoreActivity extends BaseActivity implements View.OnClickListener{
    ImageView backButton;
    MyGridView gridView;
    StoreAdapter storeAdapter;
    private CustomBanner banner;//广告栏目
    TextView notifyText;
    /**
     * The grid adapter is built over this same list, so adding to it and notifying the adapter is
     * enough to show new items.
     */
    ArrayList<StoreBean> stores = new ArrayList<>();
    ArrayList<ShopVideoBean> videos = new ArrayList<>();
    ArrayList<StoreBannerBean> banners = new ArrayList<>();
    /**
     * Banner images wrapped as ZiXun_Entity, the item type the banner view's list holds; only the
     * image URL is set on each entry.
     */
    ArrayList<ZiXun_Entity> bannerEntities = new ArrayList<>();
    private MarqueeHandler marqueeHandler;
    private Timer timer = new Timer();
    /**
     * Index of the next text to show; it reaches videos.size() only until the handler's next tick
     * wraps it back to 0.
     */
    private int currentIndex = 0;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.store);
        initData();
        onInitData();
        initListeners();
    }


    @Override
    public void initData() {
        backButton = (ImageView) findViewById(R.id.iv_back);
        gridView = (MyGridView) findViewById(R.id.new_store_view);
        banner = (CustomBanner) findViewById(R.id.banner);
        notifyText = (TextView) findViewById(R.id.tv_notify);
    }

    @Override
    public void onInitData() {
        // Created here on the main thread, so the no-argument Handler runs its messages on the
        // main looper and may update views.
        marqueeHandler = new MarqueeHandler();
        storeAdapter = new StoreAdapter(this,stores);
        gridView.setNumColumns(2);
        gridView.setAdapter(storeAdapter);
        new BannerTask().execute();
        new StoreListTask().execute();
        new VideoTask().execute();
    }

    @Override
    public void initListeners() {
        backButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.iv_back:
                finishWithAnim();
                break;
        }
    }
    @Override
    public void onPause() {
        if (banner != null) {
            banner.stopAutoScroll();
        }
        super.onPause();
    }

    @Override
    public void onDestroy() {
        if (timer != null) {
            timer.cancel();
            // Nulling the timer makes VideoTask skip scheduling if its result arrives after
            // destroy, since a cancelled Timer throws on schedule.
            timer = null;
        }
        if (marqueeHandler != null) {
            // Removes marquee ticks that are already queued, so none reaches notifyText after
            // destroy.
            marqueeHandler.removeMessages(1);
        }
        super.onDestroy();
    }

    private class StoreListTask extends AsyncTask<Void, Void, ApiResult> {
        @Override
        protected ApiResult doInBackground(Void... params) {
            return loadStores(params);
        }

        @Override
        protected void onPostExecute(ApiResult result) {
            onStoresLoaded(result);
        }

        protected ApiResult loadStores(Void... params){
            ApiService apiService = new ApiService();
            // Recommended items come from getRecommendations.
            return apiService.getRecommendations();
        }
        protected void onStoresLoaded(ApiResult result){
            super.onPostExecute(result);
            // A null result or a result code other than 1 shows the failure toast.
            if (result != null && result.resultCode == 1) {
                try {
                    com.alibaba.fastjson.JSONArray jsonArray = com.alibaba.fastjson.JSON.parseArray(result.data);
                    // Each array element is re-serialized and parsed into a StoreBean, then
                    // appended; the list is not cleared first.
                    for(int i=0;i<jsonArray.size();i++) {
                        StoreBean storeBean = com.alibaba.fastjson.JSON.parseObject(jsonArray.get(i).toString(),StoreBean.class);
                        stores.add(storeBean);
                    }
                    storeAdapter.notifyDataSetChanged();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else {
                Toast.makeText(StoreActivity.this, "获取商品列表失败", Toast.LENGTH_SHORT).show();
            }
        }
    }

    private class BannerTask extends AsyncTask<Void, Void, ApiResult> {
        @Override
        protected ApiResult doInBackground(Void... params) {
            return loadBanners(params);
        }

        @Override
        protected void onPostExecute(ApiResult result) {
            onBannersLoaded(result);
        }

        protected ApiResult loadBanners(Void... params){
            ApiService apiService = new ApiService();
            // Banner entries are requested through getMessageCount.
            return apiService.getMessageCount();
        }
        protected void onBannersLoaded(ApiResult result){
            super.onPostExecute(result);
            if (result != null && result.resultCode == 1) {
                try {
                    com.alibaba.fastjson.JSONArray jsonArray = com.alibaba.fastjson.JSON.parseArray(result.data);
                    for(int i=0;i<jsonArray.size();i++) {
                        StoreBannerBean storeBannerBean = com.alibaba.fastjson.JSON.parseObject(jsonArray.get(i).toString(),StoreBannerBean.class);
                        banners.add(storeBannerBean);
                    }
                    // Copies each banner's image URL into a new ZiXun_Entity for the banner view.
                    for(int i=0;i<banners.size();i++){
                        ZiXun_Entity entity = new ZiXun_Entity();
                        entity.setImageurl(banners.get(i).getImageurl());
                        bannerEntities.add(entity);
                    }
                    // The banner view is given this list itself, then refreshed through its
                    // adapter if it has one, and then told to start scrolling.
                    banner.bannerList = bannerEntities;
                    if (banner != null&& banner.adapter != null) {
                        banner.adapter.notifyDataSetChanged();
                    }
                    if (banner != null) {
                        banner.startAutoScroll();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else {
                Toast.makeText(StoreActivity.this, "获取示例商城banner列表失败", Toast.LENGTH_SHORT).show();
            }
        }
    }
    private class VideoTask extends AsyncTask<Void, Void, ApiResult> {
        @Override
        protected ApiResult doInBackground(Void... params) {
            return loadVideos(params);
        }

        @Override
        protected void onPostExecute(ApiResult result) {
            onVideosLoaded(result);
        }

        protected ApiResult loadVideos(Void... params){
            ApiService apiService = new ApiService();
            // The notice texts come from getHotSearch and are parsed into ShopVideoBean entries.
            return apiService.getHotSearch();
        }
        protected void onVideosLoaded(ApiResult result){
            super.onPostExecute(result);
            if (result != null && result.resultCode == 1) {
                try {
                    com.alibaba.fastjson.JSONArray jsonArray = com.alibaba.fastjson.JSON.parseArray(result.data);
                    for(int i=0;i<jsonArray.size();i++) {
                        ShopVideoBean shopVideoBean = com.alibaba.fastjson.JSON.parseObject(jsonArray.get(i).toString(),ShopVideoBean.class);
                        videos.add(shopVideoBean);
                    }
                    // The timer starts only when there is at least one text, which keeps
                    // videos.get in the handler in range; the first tick fires at once because the
                    // delay is 0.
                    if(videos.size()!=0 && timer != null)
                    timer.schedule(new MarqueeTask(), 0, 3000);

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else {
                Toast.makeText(StoreActivity.this, "获取商品广播失败", Toast.LENGTH_SHORT).show();
            }
        }
    }
    private class MarqueeHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    // Wraps before reading: with 3 texts the indices shown are 0, 1 and 2, and
                    // then the check resets 3 to 0.
                    if(currentIndex==videos.size()){
                        currentIndex=0;
                    }
                    notifyText.setText(videos.get(currentIndex).getContent());
                    currentIndex++;
                    break;
            }
        }
    }
    /**
     * Runs on the Timer's background thread, so it only posts message 1 and leaves the view update
     * to marqueeHandler.
     */
    public class MarqueeTask extends TimerTask {
        @Override
        public void run() {
            Message message = Message.obtain();
            message.what = 1;
            marqueeHandler.sendMessage(message);
        }
    }
}
