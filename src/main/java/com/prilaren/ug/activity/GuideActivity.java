/*
 * Shows a three-page intro in a ViewPager with a row of dot images under it. The disabled dot
 * marks the current page. initViews must run before initDots, because the dots array is sized from
 * the page list. Each page change goes through onPageSelected to setCurDot, which moves the
 * disabled state from the old dot to the new one.
 */
package com.prilaren.ug.activity;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.prilaren.ug.R;
import com.prilaren.ug.adapters.ViewPagerAdapter1;

import java.util.ArrayList;
import java.util.List;

public class GuideActivity extends Activity implements ViewPager.OnPageChangeListener {

	private ViewPager viewPager;
	private ViewPagerAdapter1 vpAdapter;
	private List<View> views;

	private ImageView[] dots;

	private int currentIndex;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.guide);

		initViews();
		initDots();
	}

	private void initViews() {
		LayoutInflater inflater = LayoutInflater.from(this);

		views = new ArrayList<View>();
		views.add(inflater.inflate(R.layout.what_new_one, null));
		views.add(inflater.inflate(R.layout.what_new_two, null));
		views.add(inflater.inflate(R.layout.what_new_three, null));

		vpAdapter = new ViewPagerAdapter1(views, this);

		viewPager = (ViewPager) findViewById(R.id.viewpager);
		viewPager.setAdapter(vpAdapter);

		viewPager.setOnPageChangeListener(this);
	}

	private void initDots() {
		LinearLayout ll = (LinearLayout) findViewById(R.id.ll);

		// The layout's ll container needs at least one ImageView child per page. Its first three
		// children are taken in order, and a missing or non-ImageView child fails here.
		dots = new ImageView[views.size()];
		for (int i = 0; i < views.size(); i++) {
			dots[i] = (ImageView) ll.getChildAt(i);
			dots[i].setEnabled(true);
		}

		currentIndex = 0;
		dots[currentIndex].setEnabled(false);
	}

	private void setCurDot(int positon) {
		// Out-of-range positions and the page already marked are ignored. For example, moving from
		// page 0 to page 2 disables dot 2, enables dot 0 and sets currentIndex to 2.
		if (positon < 0 || positon > views.size() - 1 || currentIndex == positon) {
			return;
		}

		dots[positon].setEnabled(false);
		dots[currentIndex].setEnabled(true);

		currentIndex = positon;
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {

	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {

	}

	@Override
	public void onPageSelected(int arg0) {
		setCurDot(arg0);
	}
}
