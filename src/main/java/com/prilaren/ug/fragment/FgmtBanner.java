/*
 * Shows a rotating image banner. setupViews builds the pager, its adapter over the public banners
 * list, a circle indicator and the close button. The list starts empty, so nothing shows until it
 * is filled and the adapter is notified. startAutoScroll starts one background thread that
 * advances currentPosition every 3 seconds and posts to BannerHandler, which moves the pager on
 * the main thread. Page selections write back to currentPosition, so auto-scroll continues from
 * whatever page is shown. Tapping an image with a jump URL opens it in a web view screen.
 */
package com.prilaren.ug.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import com.prilaren.ug.R;
import com.prilaren.ug.activity.ActWebView;
import com.prilaren.ug.db.WillingOXApp;
import com.prilaren.ug.models.BannerEntity;
import com.prilaren.ug.utils.StringUtils2;
import com.prilaren.ug.views.CirclePageIndicator;
import com.prilaren.ug.views.CustViewPager;

import java.util.ArrayList;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class FgmtBanner extends BaseFgmt {

    private CustViewPager viewPager;
    private Button btnClose;
    private CirclePageIndicator indicator;
    /**
     * Public, and replaced by a new empty list each time the view is created.
     */
    public ArrayList<BannerEntity> banners;
    public BannerAdapter adapter;
    public boolean paused;
    /**
     * 轮询处理类
     */
    private BannerHandler handler;
    /**
     * 计时轮询类
     */
    private ScheduledExecutorService scheduler;
    /**
     * 轮询间隔
     */
    public long intervalMs = 1000;
    /**
     * 当前页
     */
    private int currentPosition = 0;
    /**
     * banner总数
     */
    public int bannerCount = 0;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // Inflated with a null parent, so the layout parameters of the XML root are not resolved
        // against the container.
        View view = inflater.inflate(R.layout.fgmt_banner_view, null);
        setupViews(view);
        return view;
    }

    private void setupViews(View view) {
        banners = new ArrayList<BannerEntity>();
        viewPager = (CustViewPager) view.findViewById(R.id.banner_viewpager);
        btnClose = (Button) view.findViewById(R.id.banner_btn_close);
        indicator = (CirclePageIndicator) view.findViewById(R.id.banner_cpi);
        btnClose.setOnClickListener(closeClickListener);
        adapter = new BannerAdapter();
        viewPager.setAdapter(adapter);
        indicator.setViewPager(viewPager);
        indicator.setOnPageChangeListener(new PageChangeListener());
        // Created here on the main thread, so its messages are handled on the main looper even
        // when sent from the scheduler thread.
        handler = new BannerHandler(FgmtBanner.this);
    }

    private View.OnClickListener closeClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View arg0) {
            // Reacts only to the close button; if no listener is set, the tap does nothing.
            if (arg0.getId() == R.id.banner_btn_close) {
                if (closeListener != null)
                    closeListener.onClose();
            }
        }
    };
    public OnBannerCloseListener closeListener;

    /**
     * 关闭的回掉接口
     */
    public interface OnBannerCloseListener {
        void onClose();
    }

    public void setCloseListener(OnBannerCloseListener closeListener) {
        this.closeListener = closeListener;
    }

    /**
     * 启动轮询
     */
    public void startAutoScroll() {
        // Shutting down the previous executor cancels its future periodic runs, so a restart
        // leaves only one timer posting.
        if (scheduler != null)
            scheduler.shutdown();// 关闭已有的轮询
        // A snapshot of the list size: banners added after this call are not reached by
        // auto-scroll until it is restarted.
        bannerCount = banners.size();
        scheduler = Executors.newSingleThreadScheduledExecutor();
        // 轮询图片
        scheduler.scheduleAtFixedRate(new AutoScrollTask(), 1, 3, TimeUnit.SECONDS);
    }

    /**
     * 停止轮询
     */
    public void stopAutoScroll() {
        if (scheduler != null)
            scheduler.shutdown();// 关闭已有的轮询
    }

    // 广告任务
    private class AutoScrollTask implements Runnable {

        @Override
        public void run() {
            synchronized (viewPager) {
                // Wraps to 0 after the last banner; with 4 banners, index 3 becomes 0.
                currentPosition = (currentPosition + 1) % bannerCount;
                // 切换图片.
                handler.sendEmptyMessage(0);
            }
        }

    }

    /**
     * 值改变监听事件
     */
    private class PageChangeListener implements ViewPager.OnPageChangeListener {

        /**
         * Set when the pager starts settling (state 2) and cleared when a drag begins (state 1).
         * At idle it is false only if no settling has happened since the drag began. An
         * auto-scroll that settles onto the last page therefore does not trigger the jump below.
         */
        boolean isDragging = false;

        @Override
        public void onPageScrollStateChanged(int state) {
            switch (state) {
            case 1:// 手势滑动,开始拖动MViewPager
                isDragging = false;
                break;
            case 2:// 松手后自动滑动
                isDragging = true;
                break;
            case 0:
                // 当前为最后一张，此时从右向左滑，则切换到第一张
                if (viewPager.getCurrentItem() == viewPager.getAdapter().getCount() - 1
                        && !isDragging) {
                    viewPager.setCurrentItem(0);

                }
                // 当前为第一张，此时从左向右滑，则切换到最后一张
                else if (viewPager.getCurrentItem() == 0 && !isDragging) {
                    viewPager.setCurrentItem(viewPager.getAdapter().getCount() - 1);
                }
                break;
            default:
                break;
            }
        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {
        }

        @Override
        public void onPageSelected(int pos) {
            // Keeps auto-scroll counting from the page now shown, whether it was reached by a
            // swipe or by the handler.
            currentPosition = pos;
        }
    };

    /**
     * Handler
     */
    public static class BannerHandler extends Handler {

        private final FgmtBanner activity;

        public BannerHandler(FgmtBanner activity) {
            this.activity = activity;
        }

        @Override
        public void handleMessage(Message msg) {
            // Reads currentPosition when the message is handled, so several queued messages all
            // move to the latest index.
            if (activity != null) {
                activity.viewPager.setCurrentItem(activity.currentPosition);
                super.handleMessage(msg);
            }
        }
    }

    public class BannerAdapter extends PagerAdapter {

        /**
         * Each page is a new ImageView, added to the container and returned as its own key. This
         * fits the identity check in isViewFromObject and the removal in destroyItem.
         */
        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // 得到页面的视图对象
            View view = createItemView(container, position);
            return view;
        }

        @Override
        public int getCount() {
            // The live size of banners, unlike the bannerCount snapshot used by auto-scroll.
            return banners.size();
        }

        public View createItemView(ViewGroup container, final int position) {
            // 使用ImageView显示视图
            ImageView imageView = new ImageView(container.getContext());
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            System.out.println(banners.get(position).imgaddr);
            // Universal Image Loader loads the image asynchronously with the app-wide display
            // options.
            com.nostra13.universalimageloader.core.ImageLoader.getInstance().displayImage(banners.get(position).imgaddr, imageView,
                    WillingOXApp.displayOptions);
            // 设置视图的布局
            container.addView(imageView, ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT);
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // position is captured, so the tap reads the entry at that index at tap time;
                    // entries whose jumpUrl StringUtils2.isEmpty reports as empty open nothing.
                    if (!StringUtils2.isEmpty(banners.get(position).jumpUrl)) {
                        Intent intent;
                        intent = new Intent(getActivity(), ActWebView.class);
                        intent.putExtra("title", banners.get(position).title);
                        intent.putExtra("url", banners.get(position).jumpUrl);
                        startActivityWithAnim(intent);

                    }
                }
            });

            return imageView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            return arg0 == arg1;
        }
    }

}
