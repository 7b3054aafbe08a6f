/*
 * Hosts the album and video fragments in a two-page ViewPager and picks the starting page from the
 * launching intent's "title" extra.
 */
package com.prilaren.ug.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;

import com.prilaren.ug.R;
import com.prilaren.ug.fragment.WFgmtPhotoAlbum;
import com.prilaren.ug.fragment.WFgmtVideos;

/**
 * 班级相册与班级视频: the two class-space pages WFgmtPhotoAlbum and WFgmtVideos in a pager (each
 * has its own title bar and loads when it becomes the visible page). WFgmtJxt opens it at the
 * page its entry names: "班级视频" the videos, any other title the albums.
 */
public class WActClassAlbumVideo extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_imgdetail);
		ViewPager pager = (ViewPager) findViewById(R.id.imgbrowse_pager);
		// FragmentPagerAdapter calls getItem only when no fragment exists yet for a position, so
		// each page's fragment is created once and then kept.
		pager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
			@Override
			public Fragment getItem(int position) {
				return position == 0 ? new WFgmtPhotoAlbum() : new WFgmtVideos();
			}

			@Override
			public int getCount() {
				return 2;
			}
		});
		// Calling equals on the literal also copes with a missing extra: null gives page 0, the
		// albums.
		pager.setCurrentItem("班级视频".equals(getIntent().getStringExtra("title")) ? 1 : 0);
	}
}
