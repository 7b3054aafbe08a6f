/*
 * Shows three tabs above a ViewPager of four child fragments. onCreateView inflates the layout
 * once and caches it. initViews finds the views and sizes the cursor to a third of the screen
 * width, initData builds the pager adapter, and initListeners wires tab taps and page changes.
 * Taps and swipes both go through selectTab, which records currentIndex and moves the cursor by
 * its left margin; each path then recolours the tab texts and toggles the underline views. The
 * fourth page has no tab, so selecting it only moves the cursor back to the first slot.
 */
package com.prilaren.ug.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prilaren.ug.R;

/**
 * 活动
 */
public class EventFragment extends BaseFgmt implements View.OnClickListener {
    /**
     * Kept after the view is destroyed, so returning to this fragment reuses the same view tree
     * instead of inflating again.
     */
    private View rootView;
    private TextView tvTitle;
    private TextView tvPay;
    private TextView tvTransport;
    private TextView tvReceived;
    private LinearLayout llPay;
    private LinearLayout llTransport;
    private LinearLayout llReceived;
    private ImageView cursor;
    private ViewPager viewPager;
    /**
     * One third of the screen width in pixels; it is both the cursor's width and the step between
     * tab slots.
     */
    private int cursorWidth;
    /**
     * Index of the selected page, 0 to 3; onClick skips all work when the tapped tab is already
     * current.
     */
    private int currentIndex;
    private TextView bottomLine;
    private View line1, line2, line3;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A view can have only one parent, so a cached view is detached from its old parent before
        // being returned; otherwise the container's addView would throw.
        if (rootView != null) {
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null)
                parent.removeView(rootView);
        } else {
            // Runs on first creation only. initViews must come first because initData and
            // initListeners use the views it finds.
            rootView = inflater.inflate(R.layout.event_fragment, container, false);
            initViews(rootView);
            initData();
            initListeners();
        }
        return rootView;
    }

    @Override
    public void initViews(View rootView) {
        tvTitle = (TextView) rootView.findViewById(R.id.title_tv_text);
        tvPay = (TextView) rootView.findViewById(R.id.tv_pay);
        tvTransport = (TextView) rootView.findViewById(R.id.tv_transport);
        tvReceived = (TextView) rootView.findViewById(R.id.tv_received);
        llPay = (LinearLayout) rootView.findViewById(R.id.ll_pay);
        llTransport = (LinearLayout) rootView.findViewById(R.id.ll_transport);
        llReceived = (LinearLayout) rootView.findViewById(R.id.ll_received);
        cursor = (ImageView) rootView.findViewById(R.id.iv_cursor);
        viewPager = (ViewPager) rootView.findViewById(R.id.vp_my_evaluation);
        line1 = (View) rootView.findViewById(R.id.line1);
        line2 = (View) rootView.findViewById(R.id.line2);
        line3 = (View) rootView.findViewById(R.id.line3);
        bottomLine = (TextView) rootView.findViewById(R.id.bottom_line);
        // With a limit of 2, pages up to two away stay alive: from page 0, pages 1 and 2 are kept,
        // and page 3 is created once page 1 is current.
        viewPager.setOffscreenPageLimit(2);
        // 初始化游标
        initCursor();
    }

    @Override
    public void initData() {
        bottomLine.setVisibility(View.VISIBLE);
        tvTitle.setVisibility(View.VISIBLE);
        tvTitle.setText("发现");
        // Matches the pager's initial page, 0.
        currentIndex = 0;
        // 装fragment的数组
        Fragment[] fgmts = {
                new KeWaiFragment(),
                new JiaoyuFragment(),
                new VipFragment(),
                new WFgmtEvent() // page 3, all the grids: no tab, reached by swiping past page 2
        };

        // 适配器
        TabPagerAdapter adapter = new TabPagerAdapter(getChildFragmentManager(), fgmts);
        // Uses the child fragment manager, so the pages belong to this fragment rather than to the
        // activity.
        viewPager.setAdapter(adapter);

    }

    @Override
    public void initListeners() {
        llPay.setOnClickListener(this);
        llTransport.setOnClickListener(this);
        llReceived.setOnClickListener(this);
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i2) {
            }

            @Override
            public void onPageSelected(int i) {
                viewPager.setCurrentItem(i);
                // Keeps currentIndex and the cursor in step with swipes, so a later tab tap
                // compares against the page actually shown.
                selectTab(i);
                // There is no branch for page 3, so the tab colours and underlines keep the state
                // of the last tab page.
                if (i == 0) {
                    tvPay.setTextColor(Color.parseColor("#4EB234"));
                    tvTransport.setTextColor(Color.parseColor("#221815"));
                    tvReceived.setTextColor(Color.parseColor("#221815"));
                    line1.setVisibility(View.VISIBLE);
                    line2.setVisibility(View.GONE);
                    line3.setVisibility(View.GONE);
                } else if (i == 1) {
                    tvPay.setTextColor(Color.parseColor("#221815"));
                    tvTransport.setTextColor(Color.parseColor("#4EB234"));
                    tvReceived.setTextColor(Color.parseColor("#221815"));
                    line1.setVisibility(View.GONE);
                    line2.setVisibility(View.VISIBLE);
                    line3.setVisibility(View.GONE);
                } else if (i == 2) {
                    tvPay.setTextColor(Color.parseColor("#221815"));
                    tvTransport.setTextColor(Color.parseColor("#221815"));
                    tvReceived.setTextColor(Color.parseColor("#4EB234"));
                    line1.setVisibility(View.GONE);
                    line2.setVisibility(View.GONE);
                    line3.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onPageScrollStateChanged(int i) {
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_pay:
                // setCurrentItem fires onPageSelected synchronously, which styles the tabs as
                // well. The colour lines after it run last, so theirs are the colours left on
                // screen after a tap.
                if (currentIndex != 0) {
                    selectTab(0);
                    viewPager.setCurrentItem(0);
                    tvPay.setTextColor(Color.parseColor("#4EB234"));
                    tvTransport.setTextColor(Color.parseColor("#808080"));
                    tvReceived.setTextColor(Color.parseColor("#808080"));
                    line1.setVisibility(View.VISIBLE);
                    line2.setVisibility(View.GONE);
                    line3.setVisibility(View.GONE);
                }
                break;
            case R.id.ll_transport:
                if (1 != currentIndex) {
                    selectTab(1);
                    viewPager.setCurrentItem(1);
                    tvPay.setTextColor(Color.parseColor("#808080"));
                    tvTransport.setTextColor(Color.parseColor("#4EB234"));
                    tvReceived.setTextColor(Color.parseColor("#808080"));
                    line1.setVisibility(View.GONE);
                    line2.setVisibility(View.VISIBLE);
                    line3.setVisibility(View.GONE);
                }
                break;
            case R.id.ll_received:
                if (2 != currentIndex) {
                    selectTab(2);
                    viewPager.setCurrentItem(2);
                    tvPay.setTextColor(Color.parseColor("#808080"));
                    tvTransport.setTextColor(Color.parseColor("#808080"));
                    tvReceived.setTextColor(Color.parseColor("#4EB234"));
                    line1.setVisibility(View.GONE);
                    line2.setVisibility(View.GONE);
                    line3.setVisibility(View.VISIBLE);
                }
                break;
            default:
                break;
        }
    }

    /**
     * 选择页面，并移动游标
     *
     * @param index 页面序号
     */
    private void selectTab(int index) {
        // Indices above 2 wrap by subtracting 3. For example, page 3 maps to slot 0 and the cursor
        // sits at left margin 0; on a 1080-pixel screen, page 2 puts it at 720.
        currentIndex = index;
        int cursorPosition = index;
        if (cursorPosition > 2)
            cursorPosition -= 3;
        moveCursor(cursorPosition * cursorWidth);
    }

    /**
     * 初始化游标
     */
    private void initCursor() {
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        // Integer division: a 1080-pixel width gives 360, and 1081 also gives 360.
        cursorWidth = dm.widthPixels / 3;
        // This cast requires the cursor's parent to be a LinearLayout.
        LinearLayout.LayoutParams ll = (LinearLayout.LayoutParams) cursor.getLayoutParams();
        ll.width = cursorWidth;
        cursor.setLayoutParams(ll);
    }

    private void moveCursor(int toPosition) {
        LinearLayout.LayoutParams ll = (LinearLayout.LayoutParams) cursor.getLayoutParams();
        // Moves the cursor by changing its left margin and setting the params again, which
        // requests a new layout.
        ll.leftMargin = toPosition;
        cursor.setLayoutParams(ll);
    }

    /**
     * Serves the given array of fragments in order; a null array gives zero pages.
     */
    private class TabPagerAdapter extends FragmentPagerAdapter {
        Fragment[] fragments;

        public TabPagerAdapter(FragmentManager fm, Fragment[] fgmts) {
            super(fm);
            if (fgmts == null)
                fragments = new Fragment[0];
            else
                fragments = fgmts;
        }

        @Override
        public Fragment getItem(int index) {
            // FragmentPagerAdapter calls getItem only when its manager holds no fragment for this
            // position, so each array instance is used only when that page is first created.
            return fragments[index];
        }

        @Override
        public int getCount() {
            return fragments.length;
        }

    }
}
