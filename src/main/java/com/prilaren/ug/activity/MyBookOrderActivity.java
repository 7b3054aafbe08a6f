/*
 * Shows an order list with three tabs backed by a ViewPager of fragments. The intent's integer
 * "type" extra picks the fragments: 1 gives book-order fragments and 0 gives shop-order fragments.
 * onCreate looks up views, then builds the pager adapter, then wires listeners, in that order
 * because each later step uses fields set by the earlier ones. Tab clicks and page swipes both go
 * through selectTab, which records currentIndex and slides a cursor image one third of the screen
 * width per tab. The three labels are recolored so only the selected one uses the highlight color.
 */
package com.prilaren.ug.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prilaren.ug.R;
import com.prilaren.ug.fragment.PayBookFragment;
import com.prilaren.ug.fragment.PayShopFragment;
import com.prilaren.ug.fragment.ReceivedBookFragment;
import com.prilaren.ug.fragment.ReceivedShopFragment;
import com.prilaren.ug.fragment.TransportBookFragment;
import com.prilaren.ug.fragment.TransportShopFragment;

public class MyBookOrderActivity extends BaseActivity implements View.OnClickListener {

    private Button backButton;
    private TextView titleView;
    private LinearLayout payLayout;
    private LinearLayout transportLayout;
    private LinearLayout receivedLayout;
    private TextView payLabel;
    private TextView transportLabel;
    private TextView receivedLabel;

    private ImageView cursorView;
    /**
     * Width in pixels of one tab slot, the screen width divided by three; it is both the cursor's
     * width and its left offset per tab.
     */
    private int cursorStep;
    private ViewPager viewPager;

    /**
     * Index of the tab last selected; onClick compares against it so a tap on the tab already
     * shown does nothing.
     */
    private int currentIndex;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.book_order);

        // Views must be looked up first, because onInitData and initListeners dereference the
        // fields set here.
        initViews9();
        onInitData();
        initListeners();
    }

    private void initViews9() {
        titleView = (TextView) findViewById(R.id.title_tv_text);
        backButton = (Button) findViewById(R.id.title_btn_left);
        payLabel = (TextView) findViewById(R.id.tv_pay);
        transportLabel = (TextView) findViewById(R.id.tv_transport);
        receivedLabel = (TextView) findViewById(R.id.tv_received);
        payLayout = (LinearLayout) findViewById(R.id.ll_pay);
        transportLayout = (LinearLayout) findViewById(
                R.id.ll_transport);
        receivedLayout = (LinearLayout) findViewById(
                R.id.ll_received);

        cursorView = (ImageView) findViewById(R.id.iv_cursor);
        viewPager = (ViewPager) findViewById(
                R.id.vp_my_evaluation);
        // With three pages, a limit of two keeps every fragment attached whichever tab is shown,
        // so switching tabs does not recreate them.
        viewPager.setOffscreenPageLimit(2);
        initCursorWidth();
    }

    @Override
    public void onInitData() {
        // The extra is -1 when missing; any value other than 0 or 1 leaves the pager without an
        // adapter, so no pages are shown.
        int type = getIntent().getIntExtra("type", -1);

        titleView.setVisibility(View.VISIBLE);
        backButton.setVisibility(View.VISIBLE);
        titleView.setText("订单列表");
        // The pager starts on page 0, so the stored index is reset to match.
        currentIndex = 0;
        if (type == 1) {
            Fragment[] fragments = {new PayBookFragment(),
                    new TransportBookFragment(), new ReceivedBookFragment()};
            FragmentArrayAdapter adapter = new FragmentArrayAdapter(
                    getSupportFragmentManager(), fragments);
            viewPager.setAdapter(adapter);
        } else if (type == 0) {
            Fragment[] fragments = {new PayShopFragment(),
                    new TransportShopFragment(), new ReceivedShopFragment()};
            FragmentArrayAdapter adapter = new FragmentArrayAdapter(
                    getSupportFragmentManager(), fragments);
            viewPager.setAdapter(adapter);
        }
    }

    private void selectTab(int position) {
        currentIndex = position;
        // Positions 3 and above are shifted down by three before the offset is computed; with the
        // three-page adapters only 0 to 2 arrive, giving margins 0, cursorStep and 2 × cursorStep.
        if (position > 2) {
            position = position - 3;
        }
        setCursorMargin(cursorStep * position);
    }

    /**
     * Moves the cursor by rewriting its left margin; the cast requires the cursor's parent to be a
     * LinearLayout, otherwise it throws ClassCastException.
     */
    private void setCursorMargin(int leftMargin) {
        LinearLayout.LayoutParams cursorParams = (LinearLayout.LayoutParams) cursorView.getLayoutParams();
        cursorParams.leftMargin = leftMargin;
        cursorView.setLayoutParams(cursorParams);
    }

    @Override
    public void initListeners() {
        backButton.setOnClickListener(this);
        payLayout.setOnClickListener(this);
        transportLayout.setOnClickListener(this);
        receivedLayout.setOnClickListener(this);

        // Swipes are tracked here so the cursor and label colors follow the page even when no tab
        // was clicked.
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
                viewPager.setCurrentItem(position);

                selectTab(position);


                // Exactly one label gets the highlight color and the other two get gray; a
                // position outside 0 to 2 leaves all colors unchanged.
                if (position == 0) {
                    payLabel.setTextColor(Color.parseColor("#4EB234"));

                    transportLabel.setTextColor(Color.parseColor("#808080"));
                    receivedLabel.setTextColor(Color.parseColor("#808080"));

                } else if (position == 1) {
                    payLabel.setTextColor(Color.parseColor("#808080"));
                    transportLabel.setTextColor(Color.parseColor("#4EB234"));

                    receivedLabel.setTextColor(Color.parseColor("#808080"));

                } else if (position == 2) {

                    payLabel.setTextColor(Color.parseColor("#808080"));
                    transportLabel.setTextColor(Color.parseColor("#808080"));
                    receivedLabel.setTextColor(Color.parseColor("#4EB234"));

                }
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            @Override
            public void onPageScrollStateChanged(int arg0) {

            }

        });
    }

    @Override
    public void onClick(View v) {

        // A tab click is ignored if that tab is already current. Otherwise the cursor moves, the
        // pager jumps to the page, and the labels are recolored here as well as in onPageSelected,
        // which the page change triggers.
        switch (v.getId()) {
            case R.id.ll_pay:
                if (currentIndex != 0) {
                    selectTab(0);
                    viewPager.setCurrentItem(0);

                    payLabel.setTextColor(Color.parseColor("#4EB234"));
                    transportLabel.setTextColor(Color.parseColor("#808080"));
                    receivedLabel.setTextColor(Color.parseColor("#808080"));


                }
                break;
            case R.id.ll_transport:
                if (1 != currentIndex) {
                    selectTab(1);
                    viewPager.setCurrentItem(1);

                    payLabel.setTextColor(Color.parseColor("#808080"));
                    transportLabel.setTextColor(Color.parseColor("#4EB234"));
                    receivedLabel.setTextColor(Color.parseColor("#808080"));
                }
                break;
            case R.id.ll_received:
                if (2 != currentIndex) {
                    selectTab(2);
                    viewPager.setCurrentItem(2);
                    payLabel.setTextColor(Color.parseColor("#808080"));
                    transportLabel.setTextColor(Color.parseColor("#808080"));
                    receivedLabel.setTextColor(Color.parseColor("#4EB234"));
                }
                break;
            case R.id.title_btn_left:
                finishWithAnim();
                break;
        }
    }

    /**
     * Reads the full display width. On a 1080-pixel-wide screen cursorStep is 360, so the cursor
     * is 360 wide and sits at 0, 360 or 720. Integer division drops any remainder, so 1081 also
     * gives 360.
     */
    private void initCursorWidth() {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        cursorStep = displayMetrics.widthPixels / 3;

        LinearLayout.LayoutParams cursorParams = (LinearLayout.LayoutParams) cursorView
                .getLayoutParams();
        cursorParams.width = cursorStep;
        cursorView.setLayoutParams(cursorParams);
    }

    /**
     * Fixed-array pager adapter: page i is fragments[i] and the page count is the array length.
     */
    private class FragmentArrayAdapter extends FragmentPagerAdapter {

        Fragment[] fragments;

        public FragmentArrayAdapter(FragmentManager fm, Fragment[] fragmentArray) {
            super(fm);

            // A null array becomes an empty one, so getCount returns 0 instead of throwing.
            if (fragmentArray == null) {
                fragments = new Fragment[0];
            } else {
                fragments = fragmentArray;
            }
        }

        @Override
        public Fragment getItem(int i) {
            // An index outside the array throws ArrayIndexOutOfBoundsException; the pager only
            // asks for indices below getCount.
            return fragments[i];
        }

        @Override
        public int getCount() {
            return fragments.length;
        }
    }
}
