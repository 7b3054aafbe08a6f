/*
 * Routes the app's launch: the isFirstIn preference decides between a three-page welcome pager and
 * going straight to WActHome. On first run, the flag is cleared as soon as the pager is built.
 * Tapping the image on the third page posts a delayed MSG_GO_HOME, whose handler starts WActHome
 * and finishes this activity. Each onCreate also stores screen metrics in static WillingOXApp
 * fields, registers a broadcast receiver for MESSAGE_RECEIVED_ACTION and initializes JPush.
 * onResume and onPause keep the static isForeground flag in step with visibility.
 */
package com.prilaren.ug.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import cn.jpush.android.api.InstrumentedActivity;
import cn.jpush.android.api.JPushInterface;

import com.squareup.picasso.Picasso;
import com.prilaren.ug.R;
import com.prilaren.ug.db.WillingOXApp;
import com.prilaren.ug.jpush.JPushUtils;
import com.prilaren.ug.models.Model_Wel;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能描述：欢迎页面
 */
public class WActWelcome extends InstrumentedActivity implements ViewPager.OnPageChangeListener {
    /**
     * MSG_GO_HOME is the only what-code that handleMessage acts on.
     */
    private static final int MSG_GO_HOME = 1000;
    private static final int MSG_SPLASH_DONE = 1001;
    private static final int MSG_NEXT_PAGE = 1002;
    /**
     * Delay of 1000 ms between the tap on the last welcome page and the move to WActHome.
     */
    private static final long HOME_DELAY_MS = 1 * 1000;
    public static final String MESSAGE_RECEIVED_ACTION = "com.example.jpushdemo.MESSAGE_RECEIVED_ACTION";
    public static final String EXTRA_MESSAGE = "message";
    public static final String EXTRA_TITLE = "title";
    public static final String EXTRA_EXTRAS = "extras";

    private static final int INDEX_FIRST = 0;
    private static final int INDEX_SECOND = 1;
    private static final String PREF_NAME = "first_pref";

    private Context activityContext;
    /**
     * Static so other classes can read it. It is true between onResume and onPause.
     */
    public static boolean isForeground = false;

    private MessageReceiver messageReceiver;

    /* 是否首次登陆 */
    private boolean isFirstIn = true;
    private ViewPager viewPager = null;
    private WelAdapter pagerAdapter = null;
    private List<Model_Wel> welList = new ArrayList<>();
    private WillingOXApp app = null;


    /**
     * This handler is registered with the app in onCreate. onDestroy clears its queue so that a
     * pending MSG_GO_HOME cannot start WActHome after this activity is gone.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg != null) {
                switch (msg.what) {
                    case MSG_GO_HOME:
                        goHome();
                        break;
                }
                super.handleMessage(msg);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activityContext = this;
        app = ((WillingOXApp) getApplication());
        app.registerHandler(handler);
        // Defaults to true, so a fresh install with no stored preference shows the welcome pages.
        isFirstIn = WillingOXApp.prefs.getBoolean("isFirstIn", true);
        // The layout is set only on first run. Otherwise setupPages calls goHome at once, which
        // finishes this activity without setting any content.
        if (isFirstIn) {
            setContentView(R.layout.act_sprash);
        }
        // Even when goHome has already called finish, onCreate still goes on to register the
        // receiver and init JPush. onDestroy relies on that registration when it unregisters.
        setupPages(isFirstIn);
        registerMessageReceiver();  // used for receive msg
        initJPush();
    }

    /**
     * 初始化极光推送
     */
    private void initJPush() {
        JPushInterface.init(getApplicationContext());
    }

    public void registerMessageReceiver() {
        messageReceiver = new MessageReceiver();
        IntentFilter filter = new IntentFilter();
        // SYSTEM_HIGH_PRIORITY puts this receiver early in the delivery order of ordered
        // broadcasts for this action.
        filter.setPriority(IntentFilter.SYSTEM_HIGH_PRIORITY);
        filter.addAction(MESSAGE_RECEIVED_ACTION);
        registerReceiver(messageReceiver, filter);
    }

    private void goHome() {
        startActivity(new Intent(this, WActHome.class));
        // Finishing removes the welcome screen from the back stack, so Back from the home screen
        // does not return here.
        finish();
    }

    private void setupPages(boolean isFirstIn) {
        DisplayMetrics dm = new DisplayMetrics();
        // The display size is stored under the existing static names: width in lastCameraId,
        // height in lastChannelId, plus the density.
        getWindowManager().getDefaultDisplay().getMetrics(dm);

        WillingOXApp.lastCameraId = dm.widthPixels;
        WillingOXApp.lastChannelId = dm.heightPixels;
        WillingOXApp.screenDensity = dm.density;
        if (isFirstIn) {
            // The flag is cleared before the user reaches the last page. Leaving the pager early
            // still skips it on the next launch.
            WillingOXApp.prefs.edit().putBoolean("isFirstIn", false).commit();
            viewPager = (ViewPager) findViewById(R.id.wel_view_pager);
            addWelcomePages();
            setupPager();
        } else {
            goHome();
        }
    }

    /**
     * Adds three pages in order: index 0 is the school image, 1 the teacher image and 2 the parent
     * image. WelAdapter's click handling relies on index 2 being the last page.
     */
    private void addWelcomePages() {
        Model_Wel model_Wel = new Model_Wel();

        Model_Wel model_Wel1 = new Model_Wel();
        model_Wel1.setId("b");
        model_Wel1.setImgId(R.drawable.welcome_school);

        Model_Wel model_Wel2 = new Model_Wel();
        model_Wel2.setId("c");
        model_Wel2.setImgId(R.drawable.welcome_teacher);


        Model_Wel model_Wel3 = new Model_Wel();
        model_Wel3.setId("d");
        model_Wel3.setImgId(R.drawable.welcome_parent);

        welList.add(model_Wel1);
        welList.add(model_Wel2);
        welList.add(model_Wel3);
    }

    public void setupPager() {
        pagerAdapter = new WelAdapter(this, welList);
        viewPager.setAdapter(pagerAdapter);
        // A limit of 4 is at least the page count of 3, so every instantiated page stays attached
        // while the user swipes.
        viewPager.setOffscreenPageLimit(4);
        viewPager.setOnPageChangeListener(this);
    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {
    }

    @Override
    public void onPageSelected(int arg0) {
    }

    @Override
    public void onPageScrollStateChanged(int arg0) {
    }


    @Override
    public void onPause() {
        super.onPause();
        isForeground = false;
        JPushInterface.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        JPushInterface.onResume(activityContext);
        isForeground = true;
    }

    @Override
    public void onDestroy() {
        // The receiver is unregistered before super.onDestroy. It was registered in every
        // onCreate, so it is always present here.
        unregisterReceiver(messageReceiver);
        super.onDestroy();
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * True only when the app, its settings store and a stored USERINFO string are all non-null.
     */
    public boolean isLoggedIn() {

        return app != null && app.getSettingsStore() != null && app.getSettingsStore().getString("USERINFO", null) != null;
    }

    /**
     * Each page is a freshly inflated view, and that view is also the key object returned from
     * instantiateItem. This is why isViewFromObject is a plain identity check and destroyItem can
     * remove the key directly.
     */
    public class WelAdapter extends PagerAdapter {

        private Context context = null;
        private LayoutInflater inflater = null;
        private List<Model_Wel> pages = null;

        public WelAdapter(Context context, List<Model_Wel> pages) {
            this.context = context;
            this.pages = pages;
            this.inflater = LayoutInflater.from(context);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public int getCount() {
            return pages == null ? 0 : pages.size();

        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // The view is inflated with no parent and then added to the container by hand before
            // it is returned.
            View layout = inflater.inflate(R.layout.welviewpageitem, null);
            ImageView img = (ImageView) layout.findViewById(R.id.wel_item_img);
            Model_Wel m = pages.get(position);
            // A null model leaves the image at the layout's default. Picasso falls back to
            // R.drawable.welcome if the resource fails to load.
            if (m != null) {
                Picasso.with(context)
                        .load(m.getImgId())
                        .error(R.drawable.welcome)
                        .into(img);
            }
            container.addView(layout);
            // Position 2 is the third and last page. Only that page's image writes the flag again
            // and posts MSG_GO_HOME with a delay of HOME_DELAY_MS.
            if (position == 2) {
                img.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        WillingOXApp.prefs.edit().putBoolean("isFirstIn", false).commit();
                        handler.sendEmptyMessageDelayed(MSG_GO_HOME, HOME_DELAY_MS);
                    }
                });
            }
            return layout;
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            return arg0 == arg1;
        }

    }


    /**
     * Acts only on MESSAGE_RECEIVED_ACTION. It builds text from the message extra and adds the
     * extras line only when JPushUtils.isEmpty reports it as non-empty.
     */
    public class MessageReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (MESSAGE_RECEIVED_ACTION.equals(intent.getAction())) {
                String messge = intent.getStringExtra(EXTRA_MESSAGE);
                String extras = intent.getStringExtra(EXTRA_EXTRAS);
                StringBuilder showMsg = new StringBuilder();
                showMsg.append("message : " + messge + "\n");
                if (!JPushUtils.isEmpty(extras)) {
                    showMsg.append("extras : " + extras + "\n");
                }
            }
        }
    }
}
