/*
 * Reuses FacePageAdeapter's attach-and-detach paging for prebuilt guide views and adds a click
 * handler to the last one.
 */
package com.prilaren.ug.adapters;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.prilaren.ug.activity.WActHome;

import java.util.List;

/**
 * Pages of the first-run guide, one ready-made view each (as the chat's face pages). Tapping the
 * last page leaves the guide for the home screen.
 */
public class ViewPagerAdapter1 extends FacePageAdeapter {
	private Activity activity;

	public ViewPagerAdapter1(List<View> views, Activity activity) {
		super(views, null);
		this.activity = activity;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		View page = (View) super.instantiateItem(container, position);
		// Example: with 4 guide views, only position 3 gets the handler.
		if (position == getCount() - 1) {
			page.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					activity.startActivity(new Intent(activity, WActHome.class));
					// Finishing the guide means back does not return to it once WActHome is open.
					activity.finish();
				}
			});
		}
		return page;
	}
}
