/*
 * Lets the user move interest channels between two grids: the user's own channels, passed in as
 * the "user_list" extra, and the other channels, copied from ChannelDao.otherChannels. A tap adds
 * the channel to the opposite adapter at once. After a 50 ms post, a bitmap snapshot of the tapped
 * cell is animated on an overlay layer toward the last visible cell of the target grid, and when
 * the animation ends the source adapter removes its selected entry. isAnimating is true from
 * animation start to animation end, and taps are ignored while it is set. Leaving through the
 * title button or the back key writes both adapters' lists back through ChannelDao.
 */
package com.prilaren.ug.activity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.prilaren.ug.R;
import com.prilaren.ug.adapters.GridChannelAdapter;
import com.prilaren.ug.adapters.MyChannelAdapter;
import com.prilaren.ug.db.ChannelDao;
import com.prilaren.ug.channel.ChannelItem;
import com.prilaren.ug.db.WillingOXApp;
import com.prilaren.ug.views.MyChannelGridView;
import com.prilaren.ug.views.OtherChannelGridView;

import java.util.ArrayList;

public class NewsAddActivity extends BaseActivity implements
        AdapterView.OnItemClickListener {

    /**
     * Holds the user's channels; onBackPressed reads its isChanged flag, and saveChannels writes
     * its getChannels list.
     */
    private MyChannelAdapter myAdapter;
    private GridChannelAdapter otherAdapter;
    /**
     * 加载用户频道GridView控件
     */
    private MyChannelGridView myGrid;
    /**
     * 加载其他频道GridView控件
     */
    private OtherChannelGridView otherGrid;
    /**
     * 其他频道列表
     */
    ArrayList<ChannelItem> allChannels = new ArrayList<ChannelItem>(ChannelDao.otherChannels);
    /**
     * 用户频道列表
     */
    ArrayList<ChannelItem> myChannels = new ArrayList<ChannelItem>();
    /**
     * 是否在移动，为true时不响应item点击
     */
    boolean isAnimating = false;

    private TextView titleText;
    private Button leftButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_news_add);
        initViews();
        bindListeners();

    }

    /**
     * Must run after initViews, because leftButton is only looked up there.
     */
    private void bindListeners() {
        leftButton.setOnClickListener(backClickListener);
    }

    public void initViews() {

        /** 用户频道 */
        myChannels = (ArrayList<ChannelItem>) getIntent().getSerializableExtra(
                "user_list");
        System.out.println("AddActivity-Userlist-2222222>>>>" + myChannels);
        myGrid = (MyChannelGridView) findViewById(R.id.userGridView);
        otherGrid = (OtherChannelGridView) findViewById(R.id.otherGridView);
        myAdapter = new MyChannelAdapter(this, myChannels);
        otherAdapter = new GridChannelAdapter(this, allChannels);
        myGrid.setAdapter(myAdapter);
        otherGrid.setAdapter(otherAdapter);
        // 设置GRIDVIEW的ITEM的点击监听
        myGrid.setOnItemClickListener(this);
        otherGrid.setOnItemClickListener(this);
        leftButton = (Button) findViewById(R.id.title_btn_left);
        leftButton.setVisibility(View.VISIBLE);
        titleText = (TextView) findViewById(R.id.title_tv_text);
        titleText.setVisibility(View.VISIBLE);
        titleText.setText("兴趣管理");
    }

    private View.OnClickListener backClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.title_btn_left:
                    // Result 3 is set whether or not anything changed, unlike onBackPressed, which
                    // checks isChanged first.
                    saveChannels();// 关闭前保存
                    setResult(3);
                    finishWithAnim();
                    break;

                default:
                    break;
            }
        }
    };

    /**
     * item点击监听事件
     */

    @Override
    public void onItemClick(final AdapterView<?> parent, View view,
                            final int position, long id) {
        if (!isAnimating) {
            switch (parent.getId()) {
                case R.id.userGridView:
                    // position为 0，1 的不可以进行任何操作
                    if (position != 0 && position != 1) {
                        final ImageView moveImageView = createDragImage(view);

                        if (moveImageView != null) {
                            TextView newsTextView = (TextView) view
                                    .findViewById(R.id.text_item);
                            final int[] startLocation1 = new int[2];
                            newsTextView.getLocationInWindow(startLocation1);
                            // The channel is read from the tapped grid's own adapter, so position
                            // refers to that grid's list.
                            final ChannelItem channel1 = ((MyChannelAdapter) parent
                                    .getAdapter()).getChannel(position);// 获取点击的频道内容

                            // The target adapter gets the channel with adding disabled;
                            // onAnimationEnd enables it again and refreshes it.
                            otherAdapter.setAddEnabled(false);
                            otherAdapter.addChannel(channel1);// 添加点击到的频道数据

                            // 获取移动的终点
                            new Handler().postDelayed(new Runnable() {
                                public void run() {
                                    try {
                                        int[] endLocation = new int[2];
                                        // 获取终点的View

                                        final View endView = otherGrid
                                                .getChildAt(otherGrid
                                                        .getLastVisiblePosition());

                                        // Any exception here, for example a null endView, is
                                        // caught silently, and then neither the animation nor
                                        // setSelectedPosition happens.
                                        endView.getLocationInWindow(endLocation);
                                        // 开始移动动画 传递开始产生的view和动画开始和结束的位置，点击的数据以及要移动到的地方
                                        animateChannelMove(moveImageView, startLocation1,
                                                endLocation, channel1, myGrid, true);// 移动动画
                                        // Marks the source entry that removeSelectedChannel drops
                                        // when the animation ends.
                                        myAdapter.setSelectedPosition(position);

                                    } catch (Exception e) {

                                    }

                                }
                            }, 50L);

                        }
                    }
                    break;
                case R.id.otherGridView:
                    final ImageView moveImageView2 = createDragImage(view);
                    if (moveImageView2 != null) {
                        TextView newsTextView = (TextView) view
                                .findViewById(R.id.text_item);
                        final int[] startLocation = new int[2];
                        newsTextView.getLocationInWindow(startLocation);
                        final ChannelItem channel = ((GridChannelAdapter) parent
                                .getAdapter()).getChannel(position);// 获取点击的频道内容
                        // Any id match against myChannels blocks the add and shows a toast
                        // instead, so a channel cannot appear twice among the user's channels.
                        boolean isChannel = true;
                        for (int i = 0; i < myChannels.size(); i++) {
                            if (channel.getId().equals(myChannels.get(i).getId())) {
                                isChannel = false;
                            }
                        }
                        if (isChannel == false) {
                            Toast.makeText(NewsAddActivity.this,
                                    "您已经添加过了，请选择其他频道", Toast.LENGTH_SHORT).show();
                        } else {
                            myAdapter.setAddEnabled(false);
                            myAdapter.addChannel(channel);
                            // 获取移动的终点
                            new Handler().postDelayed(new Runnable() {
                                public void run() {
                                    try {
                                        int[] endLocation = new int[2];
                                        // 获取终点的View

                                        final View endView = myGrid
                                                .getChildAt(myGrid
                                                        .getLastVisiblePosition());

                                        endView.getLocationInWindow(endLocation);
                                        // 开始移动动画 传递开始产生的view和动画开始和结束的位置，点击的数据以及要移动到的地方
                                        animateChannelMove(moveImageView2, startLocation,
                                                endLocation, channel, otherGrid, false);// 移动动画
                                        otherAdapter.setSelectedPosition(position);

                                    } catch (Exception e) {

                                    }

                                }
                            }, 50L);

                        }

                    }
                    break;
            }
        }

    }

    /**
     * 退出编辑栏前保存
     */
    private void saveChannels() {
        // The stored channels are cleared first, so the two save calls replace the previous state
        // instead of adding to it.
        ChannelDao.getInstance(WillingOXApp.getInstance().getChatDatabase())
                .clearChannels();
        ChannelDao.getInstance(WillingOXApp.getInstance().getChatDatabase())
                .saveMyChannels(myAdapter.getChannels());// 从adapter中获取数据
        ChannelDao.getInstance(WillingOXApp.getInstance().getChatDatabase())
                .saveOtherChannels(otherAdapter.getChannels());
    }

    @Override
    public void onBackPressed() {
        saveChannels();// 退出保存兴趣信息
        // Result 3 is set only when the user adapter reports a change; otherwise the default back
        // handling finishes the activity.
        if (myAdapter.isChanged()) {
            setResult(3);
            finish();
            System.out.println("数据发生改变");

        } else {
            super.onBackPressed();
        }
    }

    // 生成点击项截图的ImageView
    private ImageView createDragImage(View view) {
        view.destroyDrawingCache();
        view.setDrawingCacheEnabled(true);
        // 第一步创建点击位置的Bitmap
        Bitmap dragBitmap = Bitmap.createBitmap(view.getDrawingCache());
        view.setDrawingCacheEnabled(false);
        // 第二步将这个新的Bitmap加载到新的ImageView上
        ImageView iv = new ImageView(this);
        iv.setImageBitmap(dragBitmap);
        return iv;
    }

    /**
     * 将View加入容器并设置到指定坐标，返回该View。
     */
    private View placeView(ViewGroup moveViewGroup, View view, int[] location) {
        // 将点击的ImageView加载到动画容器上
        int x = location[0], y = location[1];
        moveViewGroup.addView(view);
        LinearLayout.LayoutParams mLayoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        mLayoutParams.leftMargin = x;
        mLayoutParams.topMargin = y;
        view.setLayoutParams(mLayoutParams);
        return view;
    }

    /**
     * 创建移动的添加的View容器
     */
    private ViewGroup addOverlayLayer() {
        ViewGroup moveViewGroup = (ViewGroup) getWindow().getDecorView();
        LinearLayout moveLinearLayout = new LinearLayout(
                this);
        moveLinearLayout.setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT));
        moveViewGroup.addView(moveLinearLayout);
        return moveLinearLayout;
    }

    /***
     * 动画效果移动
     *
     * @param view           // 点击的ImageView
     * @param start          // 移动的起点 x,y
     * @param end            // 移动的终点 x,y
     * @param channel        // 数据
     * @param grid           // 点击所在的GridView
     * @param isOtherChannel // 是否移入其他频道
     */
    private void animateChannelMove(final View view, int[] start, int[] end,
                                    final ChannelItem channel, final GridView grid, final boolean isOtherChannel) {
        // The snapshot's current window position becomes its margin on the overlay.
        int[] initLocation = new int[2];
        // ImageView的坐标位置
        view.getLocationInWindow(initLocation);

        final ViewGroup moveViewGroup = addOverlayLayer();// 动画容器

        final View moveView = placeView(moveViewGroup, view, initLocation);// 点击的ImageView布局

        // The from and to values of TranslateAnimation are offsets from the view's laid-out
        // position. Example: with start (100, 400) and end (300, 800), the image starts drawn 100
        // px right and 400 px down of its margin position and ends 300 right and 800 down.
        TranslateAnimation moveAnimation = new TranslateAnimation(
                start[0], end[0], start[1], end[1]);

        moveAnimation.setDuration(300L);
        AnimationSet moveAnimationSet = new AnimationSet(true);
        // fillAfter is false, and the view is removed from the overlay at the end anyway, so
        // nothing stays on screen after the 300 ms move.
        moveAnimationSet.setFillAfter(false);
        moveAnimationSet.addAnimation(moveAnimation);
        moveView.startAnimation(moveAnimationSet);
        moveAnimationSet.setAnimationListener(new Animation.AnimationListener() {
            public void onAnimationEnd(Animation animation) {
                moveViewGroup.removeView(moveView);
                isAnimating = false;
                // isOtherChannel true means the channel moved from the user grid into the other
                // grid, so the other adapter is enabled and refreshed and the user adapter drops
                // the selected entry. False does the reverse.
                if (isOtherChannel) {
                    otherAdapter.setAddEnabled(true);
                    otherAdapter.notifyDataSetChanged();
                    myAdapter.removeSelectedChannel();
                } else {
                    myAdapter.setAddEnabled(true);
                    myAdapter.notifyDataSetChanged();
                    otherAdapter.removeSelectedChannel();

                }

            }

            public void onAnimationRepeat(Animation animation) {
            }

            public void onAnimationStart(Animation animation) {
                isAnimating = true;
            }
        });

    }
}
