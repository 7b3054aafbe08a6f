/*
 * Shows a row of image ads in a swipeable pager with a circle indicator and a close button, and
 * opens a web view for an entry's url when it is tapped. Entries live in bannerList, which the
 * adapter reads directly to build one stretched ImageView per page. startAutoScroll records the
 * list size and runs a background task every four seconds. That task advances currentPosition and
 * posts to a Handler, which moves the pager on the thread that built the view. The page listener
 * keeps currentPosition in step with swipes and wraps from either end when a drag stops there
 * without settling.
 */
package com.prilaren.ug.views;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.prilaren.ug.R;
import com.prilaren.ug.activity.ActWebView;
import com.prilaren.ug.db.WillingOXApp;
import com.prilaren.ug.models.ZiXun_Entity;
import com.prilaren.ug.utils.StringUtils2;

import java.util.ArrayList;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class CustomBanner extends FrameLayout {
    private String logTag = "CustomBanner";
    private Button closeButton;
    private CustViewPager viewPager;
    private CirclePageIndicator indicator;
    public BannerAdapter adapter;
    public boolean autoPlayEnabled;
    public long switchInterval = 1000;
    /**
     * Written by the page listener and by ScrollTask on the scheduler thread; BannerHandler reads
     * it to move the pager.
     */
    private int currentPosition = 0;// 当前banner的位置
    public ArrayList<ZiXun_Entity> bannerList;
    /**
     * Set only in startAutoScroll from bannerList's size, so it goes stale if the list changes
     * later; ScrollTask uses it as the modulo.
     */
    public int pageCount = 0; // banner数量
    private BannerHandler handler;
    private ScheduledExecutorService scheduler;
    private Context context;
    /**
     * Recorded when an image page is tapped; the single-touch handler only uses it for logging.
     */
    private int clickedPosition = 0;// 被点击的item的位置

    public CustomBanner(Context context) {
        this(context, null);
    }

    public CustomBanner(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CustomBanner(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        // initView must run here because it inflates the layout and creates the handler on the
        // constructing thread.
        initView();
    }

    /**
     * Built with the no-argument Handler constructor, so it is bound to the Looper of the thread
     * that called initView. ScrollTask runs on a pool thread and sends an empty message, so
     * setCurrentItem runs on that thread; the message content is ignored and the target page comes
     * from currentPosition.
     */
    public static class BannerHandler extends Handler {
        private final CustomBanner bannerView;

        public BannerHandler(CustomBanner bannerView) {
            this.bannerView = bannerView;
        }

        public void handleMessage(Message msg) {
            if (bannerView != null) {
                bannerView.viewPager.setCurrentItem(bannerView.currentPosition);
                super.handleMessage(msg);
            }
        }
    }

    public void initView() {
        LayoutInflater inflater = LayoutInflater.from(context);
        // attachToRoot true places the layout's children directly under this FrameLayout, so the
        // findViewById calls below find them.
        inflater.inflate(R.layout.fgmt_banner_view, this, true);
        bannerList = new ArrayList<ZiXun_Entity>();
        viewPager = (CustViewPager) findViewById(R.id.banner_viewpager);
        closeButton = (Button) findViewById(R.id.banner_btn_close);
        indicator = (CirclePageIndicator) findViewById(R.id.banner_cpi);
        closeButton.setOnClickListener(closeClickListener);
        adapter = new BannerAdapter();
        viewPager.setAdapter(adapter);
        indicator.setViewPager(viewPager);
        indicator.setOnPageChangeListener(new PageChangeListener());
        // 监听点击事件
        viewPager.setOnSingleTouchListener(new CustViewPager.OnSingleTouchListener() {
            @Override
            public void onSingleTouch() {
                Log.e(logTag, "广告instantiateItem  --setOnClickListener ---  is run");
                Log.e(logTag, "广告mPosition =onSingleTouch===" + clickedPosition
                        + ",   bannerList.get(mPosition).jumpUrl==" + bannerList.get(clickedPosition).getUrl());
                // Uses currentPosition, the selected page, and does nothing for a blank url;
                // besides title and url it sends opcode 1, kind code A and the entry's news id as
                // a string.
                if (!StringUtils2.isEmpty(new String[]{bannerList.get(currentPosition).getUrl()})) {

                    Intent intent = new Intent(context, ActWebView.class);
                    intent.putExtra("opcode", 1);
                    intent.putExtra("kindcode", "A");
                    intent.putExtra("id", String.valueOf(bannerList.get(currentPosition).getNewsid()));
                    intent.putExtra("title", bannerList.get(currentPosition).getTitle());
                    intent.putExtra("url", bannerList.get(currentPosition).getUrl());
                    context.startActivity(intent);
                }
            }
        });
        handler = new BannerHandler(this);
    }

    private OnClickListener closeClickListener = new OnClickListener() {

        @Override
        public void onClick(View v) {
            // Only forwards to the registered OnCloseListener; with none set, tapping close does
            // nothing, and the banner does not hide itself.
            if (v.getId() == R.id.banner_btn_close) {
                if (closeListener != null) {
                    closeListener.onClose();
                }
            }
        }
    };

    public interface OnCloseListener {
        void onClose();
    }

    private OnCloseListener closeListener;

    public void setOnCloseBanner(OnCloseListener closeListener) {
        this.closeListener = closeListener;
    }

    private class PageChangeListener implements ViewPager.OnPageChangeListener {
        /**
         * Set true on SETTLING and false on DRAGGING, so at IDLE it tells whether the last motion
         * settled, as after a fling or a smooth setCurrentItem, or was a drag that stopped without
         * moving on.
         */
        boolean isDragging = false;

        @Override
        public void onPageScrollStateChanged(int arg0) {
            switch (arg0) {
                case ViewPager.SCROLL_STATE_DRAGGING:
                    isDragging = false;
                    break;
                case ViewPager.SCROLL_STATE_IDLE:
                    // Wraps only when the pager went idle straight from a drag. With 3 pages,
                    // dragging past page 2 leaves it on 2 with no settle, so it jumps to 0;
                    // dragging before page 0 jumps to 2.
                    if (viewPager.getCurrentItem() == viewPager.getAdapter().getCount() - 1 && !isDragging) {
                        viewPager.setCurrentItem(0);
                    } else if (viewPager.getCurrentItem() == 0 && !isDragging) {
                        viewPager.setCurrentItem(viewPager.getAdapter().getCount() - 1);
                    }
                    break;
                case ViewPager.SCROLL_STATE_SETTLING:
                    isDragging = true;
                    break;
                default:
                    break;
            }
        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {

        }

        @Override
        public void onPageSelected(int arg0) {
            // Lets auto scroll continue from the page the user swiped to.
            currentPosition = arg0;
        }
    }

    public class BannerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            // Reads bannerList live, so an empty list yields no pages.
            return bannerList.size();
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            // instantiateItem returns the ImageView itself as the page key, so an identity check
            // is enough.
            return arg0 == arg1;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            return createPageView(container, position);
        }

        public View createPageView(ViewGroup container, final int position) {
            Log.e(logTag, "广告mPosition ====" + clickedPosition);
            Log.e(logTag, "广告instantiateItem ---- is run");
            ImageView imageView = new ImageView(container.getContext());
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            // Loads asynchronously through the library singleton with the app-wide display
            // options; FIT_XY stretches the image to fill the page.
            com.nostra13.universalimageloader.core.ImageLoader.getInstance().displayImage(bannerList.get(position).getImageurl(), imageView, WillingOXApp.displayOptions);
            container.addView(imageView, ViewPager.LayoutParams.MATCH_PARENT, ViewPager.LayoutParams.MATCH_PARENT);
            // 监听点击事件
            imageView.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    // position is fixed when the page is built, so each image opens its own entry;
                    // this path sends only title and url.
                    clickedPosition = position;
                    Log.e(logTag, "广告instantiateItem  --setOnClickListener ---  is run");
                    if (!StringUtils2.isEmpty(new String[]{bannerList.get(position).getUrl()})) {
                        Intent intent = new Intent(context, ActWebView.class);
                        intent.putExtra("title", bannerList.get(position).getTitle());
                        intent.putExtra("url", bannerList.get(position).getUrl());
                        context.startActivity(intent);
                    }
                }
            });
            return imageView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removes the same ImageView that createPageView added, since that view is the page
            // key.
            container.removeView((View) object);
        }
    }

    private class ScrollTask implements Runnable {

        @Override
        public void run() {
            // With pageCount 3, position 2 becomes (2+1)%3 = 0, wrapping to the first banner.
            // pageCount must be nonzero, so the list must be filled before startAutoScroll runs.
            synchronized (viewPager) {
                currentPosition = (currentPosition + 1) % pageCount;
                handler.sendEmptyMessage(0);
            }
        }
    }

    // start Auto scroll
    public void startAutoScroll() {
        // Shutting down any earlier scheduler keeps a single ticking task when this is called
        // repeatedly.
        if (scheduler != null) {
            scheduler.shutdown();
        }
        pageCount = bannerList.size();
        scheduler = Executors.newSingleThreadScheduledExecutor();
        // The first step comes after 4 seconds and then one every 4 seconds.
        scheduler.scheduleAtFixedRate(new ScrollTask(), 4, 4, TimeUnit.SECONDS);
    }

    // stop Auto scroll
    public void stopAutoScroll() {
        if (scheduler != null) {
            // shutdown stops further runs but lets a tick that is already running finish, so one
            // more page change may still arrive.
            scheduler.shutdown();
        }
    }
}
