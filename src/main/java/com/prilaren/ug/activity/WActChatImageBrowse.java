/*
 * Shows one image full screen in a zoomable PhotoView, loaded through the shared ImageLoader from
 * the "imgurl" intent extra; the back button closes the screen.
 */
package com.prilaren.ug.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.prilaren.ug.R;
import com.prilaren.ug.db.WillingOXApp;

import uk.co.senab.photoview.PhotoView;

public class WActChatImageBrowse extends BaseActivity {
	private Button titleBtnLeft;
	private Button titleBtnRight;
	private TextView titleText;
	private PhotoView photoView;
	private String imageUrl;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fgmt_bjkj_imglist_browse);
		initViews19();
	}

	private void initViews19() {
		//头部
		titleBtnLeft = (Button) findViewById(R.id.title_btn_left);
		titleBtnRight = (Button) findViewById(R.id.title_btn_right);
		titleText = (TextView) findViewById(R.id.title_tv_text);
		titleText.setText("图片大图浏览");

		//头部,返回
		titleBtnLeft.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finishWithAnim();
			}
		});
		imageUrl = getIntent().getStringExtra("imgurl");
		photoView=(PhotoView)findViewById(R.id.imgdetail_photo);
		RelativeLayout layout=(RelativeLayout)findViewById(R.id.rl_imglay);
		// The rl_imglay bar from the shared layout is hidden, because this screen shows a single
		// image.
		layout.setVisibility(View.GONE);
		loadImage();
	}

	/**
	 * 加载图片（网络地址或本地文件）
	 */
	private void loadImage() {

		ImageLoader.getInstance().displayImage(
				imageUrl.startsWith("http") ? imageUrl : "file://" + imageUrl,photoView, WillingOXApp.displayOptions);
	}

}
