/*
 * Builds one ImageView per page on demand from the ZiXun_Entity banners, loads its picture through
 * Universal Image Loader, and removes the view when the pager discards the page.
 */
package com.prilaren.ug.adapters;

import android.content.Context;
import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.prilaren.ug.activity.ActWebView;
import com.prilaren.ug.db.WillingOXApp;
import com.prilaren.ug.models.ZiXun_Entity;

import java.util.List;

/**
 * Endless banner of news pictures: page n shows banner n modulo their number. Tapping a banner
 * with a link opens the article.
 */
public class ViewPagerAdapter extends PagerAdapter {
	private List<ZiXun_Entity> banners;
	private Context context;

	public ViewPagerAdapter(List<ZiXun_Entity> banners, Context context) {
		this.banners = banners;
		this.context = context;
	}

	@Override
	public int getCount() {
		// With at least one banner the pager sees Integer.MAX_VALUE pages, so swiping never
		// reaches an end. With none it sees zero pages, which also keeps instantiateItem from
		// taking a modulo by zero.
		return banners.isEmpty() ? 0 : Integer.MAX_VALUE;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		// Example: with 3 banners, pages 0, 3 and 6 show banner 0 and page 7 shows banner 1.
		final ZiXun_Entity banner = banners.get(position % banners.size());
		ImageView image = new ImageView(context);
		image.setScaleType(ImageView.ScaleType.CENTER_CROP);
		com.nostra13.universalimageloader.core.ImageLoader.getInstance().displayImage(banner.getImageurl(), image, WillingOXApp.displayOptions);
		image.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A banner without a url does nothing when tapped; otherwise its news id, title
				// and url go to ActWebView along with the fixed opcode and kindcode extras.
				if (!TextUtils.isEmpty(banner.getUrl())) {
					Intent intent = new Intent(context, ActWebView.class);
					intent.putExtra("opcode", 1);
					intent.putExtra("kindcode", "A");
					intent.putExtra("id", String.valueOf(banner.getNewsid()));
					intent.putExtra("title", banner.getTitle());
					intent.putExtra("url", banner.getUrl());
					context.startActivity(intent);
				}
			}
		});
		container.addView(image);
		return image;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}
}
