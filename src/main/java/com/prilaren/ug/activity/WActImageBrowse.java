/*
 * Shows a swipeable, zoomable gallery of images passed in through the launching intent. The "isPY"
 * extra picks the source list: a Parcelable list of ImageData, or a Serializable list of
 * FilelistBean, both read from the "imglist" extra. ImagePagerAdapter builds one PhotoView per
 * page and loads it through the shared ImageLoader. The page listener keeps the "n/total" label in
 * step with the pager. Leaving by the title button or by the hardware back key clears the same two
 * refresh flags.
 */
package com.prilaren.ug.activity;

import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.prilaren.ug.R;
import com.prilaren.ug.db.WillingOXApp;
import com.prilaren.ug.fragment.WFgmtClass;
import com.prilaren.ug.models.FilelistBean;
import com.prilaren.ug.models.ImageData;

import java.util.ArrayList;

import uk.co.senab.photoview.PhotoView;

/**
 * 实现图片滚动查看
 */
public class WActImageBrowse extends BaseActivity {

	private ViewPager pager;
	private ImagePagerAdapter adapter;
	private TextView pageIndicator;
	private ArrayList<ImageData> imageList;
	private ArrayList<FilelistBean> fileList;
	/**
	 * Stays 0 when the chosen extra is missing, so the pager then has no pages.
	 */
	private int imageCount = 0;
	private int currentPage;
	/**
	 * Chooses which of the two lists every adapter call reads from.
	 */
	private Boolean pyMode = false;
	private Button backButton;
	private TextView titleText;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_imgbrowse);
		initViews();

	}

	private void initViews() {
		backButton = (Button) findViewById(R.id.title_btn_left);
		titleText = (TextView) findViewById(R.id.title_tv_text);
		titleText.setVisibility(View.VISIBLE);
		titleText.setText("图片详情");

		backButton.setVisibility(View.VISIBLE);
		backButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// 返回时清除刷新标记
				MyZone.needReload = false;
				// Both flags are static, so clearing them here affects whoever reads them after
				// this screen closes.
				WFgmtClass.isRefreshNeeded = false;
				finishWithAnim();
			}
		});

		currentPage = 0;
		imageList = new ArrayList<ImageData>();
		fileList = new ArrayList<FilelistBean>();

		// Both modes use the same "imglist" key, so this flag must match the list type the caller
		// actually stored.
		pyMode = getIntent().getBooleanExtra("isPY", false);

		currentPage = getIntent().getIntExtra("page", 0);// 初始页面以第一页或者传入的参数为准

		if (!pyMode) {
			imageList = this.getIntent()
					.getParcelableArrayListExtra("imglist");
			if (imageList != null) {
				imageCount = imageList.size();
			}
		} else {
			fileList = (ArrayList<FilelistBean>) this.getIntent().getExtras()
					.getSerializable("imglist");
			if (fileList != null) {
				imageCount = fileList.size();
			}
		}

		pager = (ViewPager) findViewById(R.id.imgbrowse_pager);

		adapter = new ImagePagerAdapter();
		pager.setAdapter(adapter);
		// The listener must be attached before setCurrentItem below so that jumping to a nonzero
		// start page is reported to it.
		pager.setOnPageChangeListener(pageChangeListener);

		pageIndicator = (TextView) findViewById(R.id.imgbrowse_tv_pager);
		// The label is one-based, so an incoming 0 is shown as page 1.
		if (currentPage == 0) {
			pageIndicator.setText(1 + "/" + imageCount);
		} else {
			pageIndicator.setText(currentPage + "/" + imageCount);
		}
		pager.setCurrentItem(currentPage);
	}

	/**
	 * 滚动监听
	 */
	private ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {

		@Override
		public void onPageSelected(int position) {
			// Converts the zero-based position to the one-based label; for example, position 2 of
			// 5 shows "3/5".
			currentPage = position + 1;
			pageIndicator.setText(currentPage + "/" + imageCount);

		}

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

		}

		@Override
		public void onPageScrollStateChanged(int state) {

		}
	};

	/**
	 * 加载图片
	 */
	private class ImagePagerAdapter extends PagerAdapter {

		@Override
		public Object instantiateItem(ViewGroup container, int position) {

			return loadImage(container, position);
		}

		@Override
		public int getCount() {

			return imageCount;
		}

		/**
		 * Each call creates a fresh view, adds it to the container and returns it as the page key.
		 * displayImage fills it asynchronously from imgaddr or getNewFileName(), depending on the
		 * mode.
		 */
		public View loadImage(ViewGroup container, int position) {
			PhotoView imageView = new PhotoView(container.getContext());
			if (!pyMode) {
				com.nostra13.universalimageloader.core.ImageLoader.getInstance().displayImage(
						imageList.get(position).imgaddr, imageView,
						WillingOXApp.displayOptions);
			} else {

				com.nostra13.universalimageloader.core.ImageLoader.getInstance().displayImage(
						fileList.get(position).getNewFileName(), imageView,
						WillingOXApp.displayOptions);
			}
			container.addView(imageView, ViewGroup.LayoutParams.FILL_PARENT,
					ViewGroup.LayoutParams.FILL_PARENT);

			return imageView;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			// The key is the view itself, so removing it is enough to release the page.
			container.removeView((View) object);
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			// Identity comparison works because loadImage returns the added view as its own key.
			return view == object;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// 返回时清除刷新标记
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			MyZone.needReload = false;
			WFgmtClass.isRefreshNeeded = false;
		}
		return super.onKeyDown(keyCode, event);
	}
}
