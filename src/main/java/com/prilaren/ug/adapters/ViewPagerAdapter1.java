package com.prilaren.ug.adapters;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.prilaren.ug.activity.WActHome;

import java.util.List;

/**
 * Pages of the first-run guide, one ready-made view each. Tapping the last page leaves the guide
 * for the home screen.
 */
public class ViewPagerAdapter1 extends PagerAdapter {
	private List<View> views;
	private Activity activity;

	public ViewPagerAdapter1(List<View> views, Activity activity) {
		this.views = views;
		this.activity = activity;
	}

	@Override
	public int getCount() {
		return views.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		View page = views.get(position);
		container.addView(page);
		if (position == views.size() - 1) {
			page.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					activity.startActivity(new Intent(activity, WActHome.class));
					activity.finish();
				}
			});
		}
		return page;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}
}
