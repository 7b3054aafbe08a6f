/*
 * Pages through a fixed list of prebuilt views. instantiateItem attaches the view itself and
 * returns it as the page key, destroyItem detaches it, and isViewFromObject compares by identity.
 */
package com.prilaren.ug.adapters;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.prilaren.ug.views.FaceViewPager;

import java.util.List;

/**
 * Pages of the chat's emoji panel: one ready-made view (a grid of faces) per page.
 */
public class FacePageAdeapter extends PagerAdapter {
	private List<View> pages;

	/** pager is the panel's pager, which shows these pages. */
	public FacePageAdeapter(List<View> pages, FaceViewPager pager) {
		this.pages = pages;
	}

	@Override
	public int getCount() {
		return pages.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		View page = pages.get(position);
		// A view can have only one parent, so this relies on destroyItem having removed the page
		// before it is added again.
		container.addView(page);
		return page;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}
}
