/*
 * Pages through a list of ImageData from the "imglist" extra, starting at the "pos" extra.
 * DetailPagerAdapter creates a WFgmtImgDetail for each position and hands it the matching
 * ImageData.
 */
package com.prilaren.ug.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;

import com.prilaren.ug.R;
import com.prilaren.ug.fragment.WFgmtImgDetail;
import com.prilaren.ug.models.ImageData;

import java.util.ArrayList;

public class WActImgDetail extends BaseActivity {

	private ArrayList<ImageData> imageList;
	private DetailPagerAdapter pagerAdapter;
	private ViewPager pager;
	private int position;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_imgdetail);

		initViews();

	}

	private void initViews() {
		imageList = getIntent().getParcelableArrayListExtra("imglist");
		position = getIntent().getIntExtra("pos", 0);
		pager = (ViewPager) findViewById(R.id.imgbrowse_pager);
		pagerAdapter = new DetailPagerAdapter(getSupportFragmentManager(), this);
		pager.setAdapter(pagerAdapter);
		// A "pos" beyond the list is clamped by the pager, and with no list there are no pages at
		// all.
		pager.setCurrentItem(position);

	}

	/**
	 * 创建图片详情的fgmt适配器
	 * 
	 */
	public class DetailPagerAdapter extends FragmentStatePagerAdapter {

		private Context context;
		/**
		 * Set only inside getCount. getItem reads it, so it holds the list size only after the
		 * pager has asked for the count.
		 */
		private int count;

		public DetailPagerAdapter(FragmentManager fm, Context context) {
			super(fm);
			this.context = context;
		}

		@Override
		public Fragment getItem(int position) {

			// The fragment gets its position and the total, then the image is assigned directly on
			// the instance. FragmentStatePagerAdapter may recreate fragments from saved state
			// without this call, so the direct assignment does not follow them.
			WFgmtImgDetail imgDetailFgmt = WFgmtImgDetail.newInstance(position,count);
			imgDetailFgmt.imageData = imageList.get(position);
			return imgDetailFgmt;
		}

		@Override
		public int getCount() {
			// A missing extra gives a null list, and it is reported as zero pages rather than
			// failing.
			if (imageList == null) {
				count = 0;
			} else {
				count = imageList.size();
			}
			return count;
		}
	}
}
