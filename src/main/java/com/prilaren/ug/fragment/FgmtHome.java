/*
 * Shows the home news screen: a title bar with an area button and a post button, a horizontally
 * scrolling row of channel tabs, and a ViewPager with one NewsFragment per channel. onCreateView
 * builds the views, binds the clicks, asks the app to fetch all channel labels and registers an
 * area-change receiver. The reply reaches messageHandler, which merges the server list with the
 * locally stored channels, saves both user and other channel lists through ChannelDao, and calls
 * refreshPages. displayChannels is the shared list that drives both the tab row and the pager, and
 * currentIndex keeps the tab and page selection in step.
 */
package com.prilaren.ug.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.IdRes;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.TextView;

import com.prilaren.ug.R;
import com.prilaren.ug.net.StatusHandler;
import com.prilaren.ug.activity.AddressListActivity;
import com.prilaren.ug.activity.NewsAddActivity;
import com.prilaren.ug.activity.LoginActivity;
import com.prilaren.ug.activity.MyWord;
import com.prilaren.ug.activity.WActHome;
import com.prilaren.ug.adapters.NewsFragmentPagerAdapter;
import com.prilaren.ug.channel.ChannelItem;
import com.prilaren.ug.db.ChannelDao;
import com.prilaren.ug.api.ApiUrls;
import com.prilaren.ug.config.AppState;
import com.prilaren.ug.db.WillingOXApp;
import com.prilaren.ug.utils.DateUtils;
import com.prilaren.ug.utils.ScreenUtils;
import com.prilaren.ug.utils.ChannelCache;
import com.prilaren.ug.utils.LocationStore2;
import com.prilaren.ug.views.ColumnHorizontalScrollView;
import com.prilaren.ug.views.ConfirmDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FgmtHome extends BaseFgmt {
	/**
	 * Message code passed with the channel request; messageHandler switches on the same value to
	 * recognise the reply.
	 */
	private final static int MSG_LOAD_CHANNELS = 5;
	/**
	 * 选择频道请求code
	 */
	public final static int REQUEST_CHANNEL = 3;
	/**
	 * 选择地区请求
	 */
	public static final int REQUEST_ADDRESS = 600;
	/**
	 * 地区数据改变的返回
	 */
	public static final int RESULT_AREA_CHANGED = 602;
	/**
	 * 水平的viewpager
	 */
	private ViewPager viewPager;
	/**
	 * 点击添加栏目图标
	 */
	private ImageView moreColumnsButton;
	/**
	 * 栏目标签容器
	 */
	LinearLayout radioGroupContent;
	/**
	 * 分享按钮
	 */
	private Button titleShareButton;
	/**
	 * 左边的(地区)
	 */
	private Button titleLeftButton;
	/**
	 * 标题
	 */
	private TextView titleTextView;

	/**
	 * 左侧滑块
	 */
	public ImageView shadeLeft;
	/**
	 * 右侧滑块
	 */
	public ImageView shadeRight;
	/**
	 * 切换栏目按钮
	 */
	LinearLayout moreColumnsLayout;
	/**
	 * 栏目父布局
	 */
	RelativeLayout columnLayout;

	private View rootView; // 缓存View
	private ColumnHorizontalScrollView columnScrollView;
	/** 拨打客服电话的Intent */
	Intent dialIntent;
	/** 当前选中栏目的ID */
	String currentChannelId;
	/**
	 * Only declared here; the lists that drive the UI are displayChannels and fetchedChannels.
	 */
	ArrayList<ChannelItem> channelList = new ArrayList<ChannelItem>();
	/** 用户栏目对应的频道 */
	private ArrayList<ChannelItem> displayChannels = new ArrayList<ChannelItem>();
	/**
	 * Server channels in reply order, with a synthetic area item (id "-1") at position 0. The
	 * local-channel sync matches ids against it and ChannelCache.channels is refilled from it.
	 */
	private ArrayList<ChannelItem> fetchedChannels = new ArrayList<>(); // 首次请求数据后获取的
	/**
	 * Used as a set of channel names: key and value are the same name. A server channel whose name
	 * is a key here counts as already chosen and stays out of ChannelDao.otherChannels.
	 */
	private Hashtable<String, String> channelTitleMap = new Hashtable<String, String>();
	/** 选中的Tab索引 */
	private int currentIndex = 0;
	/**
	 * 屏幕宽度
	 */
	private int screenWidth = 0;

	/**
	 * 用户选择的新闻分类列表
	 */
	private ArrayList<Fragment> pageFragments = new ArrayList<Fragment>();

	/** 初始化 变量 */
	private Context appContext = null;
	/**
	 * Application object that sends requests and hands replies to the registered messageHandler.
	 */
	private WillingOXApp app4 = null;
	/** 默认地区名称 */
	private String defaultArea = "小店区";
	/** 地区是否改变 */
	private Boolean areaChanged = false;

	/**
	 * Registers messageHandler with the application before any request is sent, so the channel
	 * reply started from onCreateView has a handler to reach.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		app4 = (WillingOXApp)getActivity().getApplication();
		app4.registerHandler(messageHandler);
		appContext = getActivity().getApplication();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflated without a parent, so the layout's root layout params are not applied from the
		// container.
		rootView = inflater.inflate(R.layout.fgmt_indexx, null);
		// The order matters: the view fields must be set before the listeners are bound and before
		// a reply can call refreshPages, which uses viewPager and radioGroupContent.
		initViews();
		bindClickListeners();
		requestChannels();
		// Uses the application context. It must be paired with the unregister in onDestroyView,
		// because each new view creation registers the same receiver again.
		registerAreaReceiver();
		return rootView;
	}

	public void showServiceDialog() {
		// ACTION_DIAL only opens the dialer with the number filled in, so no call permission is
		// needed and the user still places the call.
		new ConfirmDialog.DialogBuilder(getActivity()).setTitle("提示")
				.setMessage("呼叫客服？（工作时间 9：00 --18：00）")
				.setNegativeButton("取消", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				})
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						dialIntent = new Intent(Intent.ACTION_DIAL, Uri
								.parse("tel:4000000000"));
						startActivity(dialIntent);
					}
				}).create().show();
	}

	/**
	 * Needs initViews to have set every button and layout; a null field here throws.
	 */
	private void bindClickListeners() {
		titleLeftButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent intent = new Intent(getActivity(),
						AddressListActivity.class);
				// The reply comes back in onActivityResult under REQUEST_ADDRESS. Only
				// RESULT_AREA_CHANGED copies the new area from AppState into LocationStore2.
				startActivityForResult(intent, REQUEST_ADDRESS);
			}
		});

		titleShareButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The login state is read from the shared "isLogin" preference, false when absent.
				// Logged-out users get a dialog whose negative button opens the login screen and
				// whose positive button only closes it.
				if (WillingOXApp.prefs.getBoolean("isLogin", false)) {
					Intent intent = new Intent(getActivity(), MyWord.class);
					startActivityWithAnim(intent);
				} else {
					new ConfirmDialog.DialogBuilder(getActivity()).setTitle("温馨提示")
							.setMessage("请先登录或注册！")
							.setNegativeButton("确定", new DialogInterface.OnClickListener() {
										@Override
										public void onClick(DialogInterface dialog, int which) {
											startActivityWithAnim(new Intent(getActivity(), LoginActivity.class));
											dialog.dismiss();
										}
									})
							.setPositiveButton("取消", new DialogInterface.OnClickListener() {
										@Override
										public void onClick(DialogInterface dialog, int which) {
											dialog.dismiss();
										}
									}).create().show();
				}
			}
		});
		moreColumnsLayout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getActivity()
						.getApplicationContext(), NewsAddActivity.class);
				// Hands the current user channel list to the editor. The editor's result is
				// handled under REQUEST_CHANNEL.
				intent.putExtra("user_list", ChannelDao.myChannels);
				startActivityForResult(intent, REQUEST_CHANNEL);
				getActivity().overridePendingTransition(R.anim.slide_in_right,
						R.anim.slide_out_left);
			}
		});
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	/**
	 * The request carries an empty parameter map. The reply is routed by handler class name and
	 * MSG_LOAD_CHANNELS, and messageHandler expects the response body in msg.obj.
	 */
	private void requestChannels() {
		HashMap<String, String> paimap = new HashMap<String, String>();
		String channels_url = ApiUrls.baseUrl + "mobileAp/getAllLabels.shtml";
		Log.e("频道url", channels_url);

		Log.e("***Time*********",
				DateUtils.currentChineseDateTime()
						+ "******Time000000000000000000000*******");

		app4.sendRequest(getActivity(), false,
				messageHandler.getClass().getName(), MSG_LOAD_CHANNELS,
				channels_url, paimap);

	}

	/**
	 * 初始化布局View
	 */
	private void initViews() {
		// All lookups share one try, so if one step throws, the fields after it stay null and
		// later listeners or refreshes fail on them.
		try {
			titleTextView = (TextView) rootView.findViewById(R.id.title_tv_text);
			titleTextView.setText("资讯");
			titleTextView.setVisibility(View.VISIBLE);

			titleLeftButton = (Button) rootView.findViewById(R.id.btn_title_left);
			titleLeftButton.setVisibility(View.VISIBLE);
			// The area label falls back in order: the stored area, then AppState.lastQuery, then a
			// generic placeholder.
			String str = LocationStore2.getArea();
			if (TextUtils.isEmpty(str)) {
				if (TextUtils.isEmpty(AppState.lastQuery)) {
					str = "地区";
				} else {
					str = AppState.lastQuery;
				}
				titleLeftButton.setText(str);
			} else {
				titleLeftButton.setText(LocationStore2.getArea());
			}
			titleShareButton = (Button) rootView.findViewById(R.id.title_btn_fenxiang);
			titleShareButton.setVisibility(View.VISIBLE);
			titleShareButton.setBackgroundResource(R.drawable.publishword);
			columnScrollView = (ColumnHorizontalScrollView) rootView
					.findViewById(R.id.mColumnHorizontalScrollView);
			radioGroupContent = (LinearLayout) rootView.findViewById(R.id.mRadioGroup_content);
			moreColumnsLayout = (LinearLayout) rootView.findViewById(R.id.ll_more_columns);
			columnLayout = (RelativeLayout) rootView.findViewById(R.id.rl_column);
			moreColumnsButton = (ImageView) rootView
					.findViewById(R.id.button_more_columns);
			viewPager = (ViewPager) rootView.findViewById(R.id.mViewPager);
			shadeLeft = (ImageView) rootView.findViewById(R.id.shade_left);
			shadeRight = (ImageView) rootView.findViewById(R.id.shade_right);
			screenWidth = ScreenUtils.getScreenWidth(getActivity());
			// Hands the tab container, edge shades and more-columns views to the scroll view,
			// together with the screen width that updateTabSelection later uses for centring.
			columnScrollView.init(getActivity(), screenWidth, radioGroupContent,
					shadeLeft, shadeRight, moreColumnsLayout, columnLayout);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The super call runs after the switch, so every branch does its own refresh first.
		switch (requestCode) {
		case REQUEST_CHANNEL:
			if (resultCode == REQUEST_CHANNEL) {
				// areaChanged为true说明地区改变了
				if (!areaChanged) { // 刷新资讯数据
					// Rebuilds the tab list as a fixed headline item with id "-1" followed by the
					// user channels now stored in the database. If the database returns null or
					// nothing, only the headline tab remains.
					displayChannels.clear();
					channelTitleMap.clear();
					ChannelItem item = new ChannelItem("-1", "头条", 0, 1);
					displayChannels.add(item);
					if (ChannelDao.getInstance( WillingOXApp.getInstance().getChatDatabase()).getChannels() != null && ChannelDao.getInstance( WillingOXApp.getInstance().getChatDatabase()).getChannels().size() != 0) {
						displayChannels.addAll(ChannelDao.getInstance( WillingOXApp.getInstance().getChatDatabase()).getChannels());
						for (int i = 0; i < displayChannels.size(); i++) {
							channelTitleMap.put(displayChannels.get(i).getName(), displayChannels.get(i).getName());
						}
					}
                    refreshPages();
				} else { // 重置地区
					// 地区改变时更新
					displayChannels.get(1).name = defaultArea;
					ChannelDao.myChannels.get(ChannelDao.myChannels.size() - 1).name = defaultArea;
                    refreshPages();
				}
			}
			break;
		case REQUEST_ADDRESS: // 请求选择地区后的地点
			// On a real area change, AppState holds the new selection; the label and
			// LocationStore2 are updated from it after the pages are rebuilt.
			if (resultCode == RESULT_AREA_CHANGED) {
				try {
					refreshPages();
					if (!TextUtils.isEmpty(AppState.lastQuery))
						titleLeftButton.setText(AppState.lastQuery);
					else
						titleLeftButton.setText("地区");
					LocationStore2.setCity(AppState.lastSchoolId);
					LocationStore2.setArea(AppState.lastQuery);
					LocationStore2.setGeocode(AppState.lastGradeId);
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			}
			// Reached for any other result from the address screen. The pages are still rebuilt,
			// and the label reads the "area" preference, using LocationStore2's area as the
			// default when the key is absent.
			try {
				refreshPages();
				if (!TextUtils.isEmpty(WillingOXApp.prefs.getString("area",
						LocationStore2.getArea()))) {
					titleLeftButton.setText(WillingOXApp.prefs.getString("area",
							LocationStore2.getArea()));
				} else {
					titleLeftButton.setText("地区");
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		default:
			break;
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * 刷新fragment
	 */
	private void refreshPages() {
		// Every tab and page is rebuilt from displayChannels, so tab i and page i always refer to
		// the same channel. For example, three channels give three tabs with view ids 0, 1 and 2
		// and three NewsFragments.
		int count = displayChannels.size();
		// 重建栏目标签
		if (radioGroupContent != null) {
			radioGroupContent.removeAllViews();
			for (int i = 0; i < count; i++) {
				addTab(i);
			}

		}
		// New fragments are created each time instead of reusing the old ones, so each page loads
		// again for its channel id.
		pageFragments.clear();
		for (int i = 0; i < count; i++) {
			NewsFragment loader = new NewsFragment();
			loader.setLabel(displayChannels.get(i).getId(), false);
			pageFragments.add(loader);
		}
		if (pagerAdapter == null) {
			pagerAdapter = new NewsFragmentPagerAdapter(
					getChildFragmentManager(), pageFragments);
			viewPager.setAdapter(pagerAdapter);
			viewPager.addOnPageChangeListener(pageChangeListener);
		} else {
			viewPager.setAdapter(pagerAdapter);
			viewPager.addOnPageChangeListener(pageChangeListener);
		}
		// Restores the last selected position after the rebuild, so a refresh keeps the user on
		// the same index.
		viewPager.setCurrentItem(currentIndex);
	}

	// ----------------接收地区改变的广播------------------
	private final String actionUpdateArea = "update_area";
	/**
	 * Updates only the area label: the stored area, or AppState.lastQuery when that is empty. It
	 * does not rebuild the pages.
	 */
	private BroadcastReceiver areaReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent != null && intent.getAction().equals(actionUpdateArea)) {
				titleLeftButton
						.setText(TextUtils.isEmpty(LocationStore2.getArea()) ? AppState.lastQuery
								: LocationStore2.getArea());
			}
		}
	};

	public void registerAreaReceiver() {
		IntentFilter filter = new IntentFilter();
		filter.addAction(actionUpdateArea);
		appContext.registerReceiver(areaReceiver, filter);
	}

	/**
	 * One id shared by every tab's indicator. It stays unique among each tab's own children, so
	 * findViewById on a single tab finds that tab's indicator.
	 */
	@IdRes
	int indicatorId = 1000;

	/**
	 * 文章分类的添加
	 */
	private void addTab(int index) {
		// Each tab fills the container's height, with 40 px of space after it.
		LinearLayout.LayoutParams paramsTabLayout = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT);
		paramsTabLayout.leftMargin = 0;
		paramsTabLayout.rightMargin = 40;
		if (getActivity() != null) {
			RelativeLayout tabLayout = new RelativeLayout(getActivity());
			RelativeLayout.LayoutParams paramsTabLayout2 = new RelativeLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.MATCH_PARENT);
			tabLayout.setLayoutParams(paramsTabLayout2);
			TextView title = new TextView(getActivity());// 频道标题
			LayoutParams paramsTabText = new RelativeLayout.LayoutParams(
					LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
			// Puts the title above the sibling with id 1000, which is indicatorId, so the
			// underline sits below the text.
			paramsTabText.addRule(RelativeLayout.ABOVE, 1000);// 位于下划线之上
			title.setTextAppearance(getActivity(),
					R.style.top_category_scroll_view_item_text);
			title.setPadding(0, 1, 0, 1);
			title.setGravity(Gravity.CENTER);// 文字对齐方式为居中对齐
			// Gives the title the tab index as its id, so the indicator's ALIGN_LEFT and
			// ALIGN_RIGHT rules can anchor to it within the same RelativeLayout.
			title.setId(index);
			title.setTextSize(14);// 设置字的大小
			title.setText(displayChannels.get(index).getName());// 设置文章标题
			title.setTextColor(getResources().getColorStateList(
					R.color.top_category_scroll_text_color_day));
			title.setLayoutParams(paramsTabText);

			tabLayout.addView(title);

			// Measuring with UNSPECIFIED specs gives the natural text size before layout. That
			// width becomes the underline width, so the underline is exactly as wide as the title.
			title.measure(View.MeasureSpec.makeMeasureSpec(0,
					View.MeasureSpec.UNSPECIFIED), View.MeasureSpec
					.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
			int height = title.getMeasuredHeight();
			int width = title.getMeasuredWidth();
			System.out.println("measure width=" + width + " height=" + height);
			// 布局栏目下划线
			Button indicator = new Button(getActivity());
			// 下划线长度和高度
			RelativeLayout.LayoutParams paramsTabIndicator = new RelativeLayout.LayoutParams(
					width, 5);
			paramsTabIndicator.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			paramsTabIndicator.addRule(RelativeLayout.ALIGN_LEFT, index);
			paramsTabIndicator.addRule(RelativeLayout.ALIGN_RIGHT, index);
			indicator.setBackgroundColor(getResources().getColor(
					R.color.app_green));
			indicator.setId(indicatorId);
			indicator.setLayoutParams(paramsTabIndicator);
			indicator.setClickable(false);
			tabLayout.addView(indicator);

			// At build time only the tab at currentIndex is selected and shows its underline.
			if (currentIndex == index) {
				title.setSelected(true);
				tabLayout.setSelected(true);
				indicator.setVisibility(View.VISIBLE);
			} else {
				indicator.setVisibility(View.GONE);
			}

			// Inserted at its own index, so calling addTab for 0..count-1 in order keeps the tab
			// order equal to the displayChannels order.
			radioGroupContent.addView(tabLayout, index, paramsTabLayout);
			tabLayout.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View view) {
					// Walks every tab, hides all underlines but the clicked one and moves the
					// pager to the clicked tab's position. A page change then also runs
					// onPageSelected, which updates the selection again and re-centres the row.
					for (int i = 0; i < radioGroupContent.getChildCount(); i++) {
						View checkView = radioGroupContent.getChildAt(i);
						Button indicator = (Button) checkView
								.findViewById(indicatorId);
						if (checkView != view) {
							checkView.setSelected(false);
							indicator.setVisibility(View.GONE);
						} else {
							checkView.setSelected(true);
							indicator.setVisibility(View.VISIBLE);
							viewPager.setCurrentItem(i);
							currentChannelId = displayChannels.get(i).getId();
						}
					}
				}
			});
		}
	}

	/**
	 * 选中当前栏目并且进行相关设置
	 */
	private void updateTabSelection(int index) {
		// Called from onPageSelected, so currentIndex follows swipes as well as tab clicks.
		currentIndex = index;
		for (int i = 0; i < radioGroupContent.getChildCount(); i++) {
			// 滚动使当前栏目居中
			View checkView = radioGroupContent.getChildAt(index);
			int k = checkView.getMeasuredWidth(); // 栏目宽度
			int l = checkView.getLeft(); // 当前item的左偏移量
			// Scroll offset that puts the tab's centre in the screen's centre. For example, a tab
			// at left 300 and width 120 on a 1080 px screen gives 300 + 60 - 540 = -180.
			int i2 = l + k / 2 - screenWidth / 2; // 居中
			columnScrollView.smoothScrollTo(i2, 0);
		}
		// 设置字体选中
		for (int j = 0; j < radioGroupContent.getChildCount(); j++) {
			View checkView = radioGroupContent.getChildAt(j);
			Button indicator = (Button) checkView.findViewById(indicatorId);
			boolean isCheck;
			if (j == index) {
				isCheck = true;
				indicator.setVisibility(View.VISIBLE);
			} else {
				isCheck = false;
				indicator.setVisibility(View.GONE);
			}
			checkView.setSelected(isCheck);
		}
	}

	/*
	 * 新闻Fragment适配器
	 */
	private NewsFragmentPagerAdapter pagerAdapter = null;

	/**
	 * Inflates the same menu resource as onCreateOptionsMenu, but through the activity's inflater
	 * and with a boolean result.
	 */
	public boolean inflateMainMenu(Menu menu) {
		getActivity().getMenuInflater().inflate(R.menu.main, menu);
		return true;
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		getActivity().getMenuInflater().inflate(R.menu.main, menu);
		super.onCreateOptionsMenu(menu, inflater);
	}

	/**
	 * ViewPager切换监听方法
	 */
	public OnPageChangeListener pageChangeListener = new OnPageChangeListener() {

		@Override
		public void onPageScrolled(int position, float positionOffset,
				int positionOffsetPixels) {
		}

		@Override
		public void onPageSelected(int position) {
			// 选中当前的栏目
			updateTabSelection(position);
			// Keeps the channel id and index in line with the page shown. This assumes
			// displayChannels has not shrunk since the pager adapter was last set.
			currentChannelId = displayChannels.get(position).getId();
			currentIndex = position;
		}

		@Override
		public void onPageScrollStateChanged(int state) {
		}
	};

	@Override
	public void onPause() {
        super.onPause();
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Matches the registration in onCreateView. Without it the application context would keep
		// a receiver that touches this fragment's old views.
		appContext.unregisterReceiver(areaReceiver);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Drops any queued channel reply, so handleMessage cannot rebuild pages after the fragment
		// is destroyed.
		messageHandler.removeCallbacksAndMessages(null);
	}
	private StatusHandler messageHandler = new StatusHandler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if(msg==null) return;
			switch (msg.what) {
				case MSG_LOAD_CHANNELS:
					Log.e("***Time*********", DateUtils.currentChineseDateTime() + "******Time444444444444444444444*******");
					// A reply without a body is ignored, and the current tabs stay as they are.
					if(msg.obj == null) return;
					ArrayList<ChannelItem> channel = new ArrayList<ChannelItem>();
					ArrayList<ChannelItem> myChannel = new ArrayList<ChannelItem>();
					channel = (ArrayList<ChannelItem>) ChannelDao.getInstance(WillingOXApp.getInstance().getChatDatabase()).getChannels();
					myChannel = (ArrayList<ChannelItem>) ChannelDao.getInstance(WillingOXApp.getInstance().getChatDatabase()).getOtherChannels();
					String respStr = msg.obj.toString();
					System.out.println("respStr----------->" + respStr);
					try {
						List<ChannelItem> channel2new = new ArrayList<ChannelItem>();
						JSONObject jsonObject = new JSONObject(respStr);
						JSONArray jsonArray = (JSONArray) jsonObject.get("list");
						// Runs one step more than the array length so that position 0 can be the
						// synthetic area item. For example, three server entries give four items:
						// the area item with id "-1", then entries 0, 1 and 2.
						for (int i = 0; i < jsonArray.length() + 1; i++) {
							if (i == 0) {
								channel2new.add(new ChannelItem("-1", TextUtils.isEmpty(LocationStore2.getArea()) ? "小店区" : LocationStore2.getArea()));
							} else {
								channel2new.add(new ChannelItem(jsonArray.getJSONObject(i - 1).getString("id"), jsonArray.getJSONObject(i - 1).getString("name")));
								System.out.println("JSONobject------->>>>>>>" + channel2new);
							}
						}
						fetchedChannels.clear();
						fetchedChannels = (ArrayList<ChannelItem>) channel2new;
						ChannelCache.channels.clear();
						ChannelCache.channels.addAll(fetchedChannels);
						displayChannels.clear();
						channelTitleMap.clear();
						// 清空我的频道数据
						ChannelDao.myChannels.clear();
						ChannelItem headlineItem = new ChannelItem("-1", "头条", 0, 1);
						displayChannels.add(headlineItem);
						// When no user channels are stored yet, the first nine server entries (i
						// from 0 to 8, fewer if the array is shorter) become the user channels
						// after the headline tab. For example, 12 entries give 10 tabs.
						if (ChannelDao.getInstance(WillingOXApp.getInstance().getChatDatabase()).getChannels() == null
								|| ChannelDao.getInstance(WillingOXApp.getInstance().getChatDatabase()).getChannels().size() == 0) {
							// 不存在用户频道, 在我的频道中添加初始化数据
							for (int i = 0; i <= 8 && i < jsonArray.length(); i++) {
								displayChannels.add(new ChannelItem(jsonArray.getJSONObject(i).getString("id"), jsonArray.getJSONObject(i).getString("name"), i, 1));
								ChannelDao.myChannels.add(new ChannelItem(jsonArray.getJSONObject(i).getString("id"), jsonArray.getJSONObject(i).getString("name"), i, 1));
								channelTitleMap.put(jsonArray.getJSONObject(i).getString("name"), jsonArray.getJSONObject(i).getString("name"));
							}
						} else {
							// When user channels exist, their names are synced from the server.
							// Any channel whose id is missing from fetchedChannels is removed, and
							// num is stepped back so the item that shifts into its place is still
							// checked. For example, local [A, B] against fetched [-1, A'] renames
							// A to A' and removes B.
							ArrayList<ChannelItem> localChannels = (ArrayList<ChannelItem>) ChannelDao.getInstance(WillingOXApp.getInstance().getChatDatabase()).getChannels();
							int num = 0;
							try {
								// 同步本地频道名称, 删除服务端已不存在的频道
								for (num = 0; num < localChannels.size(); num++) {
									for (int j = 0; j < fetchedChannels.size(); j++) {
										if (localChannels.get(num).getId().equals(fetchedChannels.get(j).getId())) {
											localChannels.get(num).setName(fetchedChannels.get(j).getName());
											break;
										}
										if(j == fetchedChannels.size() - 1) {
											localChannels.remove(num);
											num--;
										}
									}
								}
								// The synced list becomes the static user channel list that is
								// saved below and passed to the channel editor.
								ChannelDao.myChannels = localChannels;
							} catch (Exception e) {
								e.printStackTrace();
							}
							displayChannels.addAll(localChannels);
							for (int i = 0; i < displayChannels.size(); i++) {
								channelTitleMap.put(displayChannels.get(i).getName(), displayChannels.get(i).getName());
							}

						}

						ChannelDao.otherChannels.clear();
						int size = jsonArray.length();
						// Every server channel whose name is not already a user channel becomes an
						// "other" channel. Its order value is its position in that list plus one,
						// so the first gets 1 and the second gets 2.
						for (int i = 0; i < size; i++) {
							int dpSize = displayChannels.size();
							String latest = channelTitleMap.get(jsonArray.getJSONObject(i).getString("name"));
							if (latest == null) {

								ChannelDao.otherChannels.add(new ChannelItem(jsonArray.getJSONObject(i).getString("id"), jsonArray.getJSONObject(i).getString("name"),
										ChannelDao.otherChannels == null ? 1 : ChannelDao.otherChannels.size() + 1, 0));
							}
						}
						// Stored channels are cleared and rewritten from the two static lists, so
						// the database ends up with exactly this merge.
						ChannelDao.getInstance(WillingOXApp.getInstance().getChatDatabase()).clearChannels();
						ChannelDao.getInstance(WillingOXApp.getInstance().getChatDatabase()).saveOtherChannels(ChannelDao.otherChannels);
						ChannelDao.getInstance(WillingOXApp.getInstance().getChatDatabase()).saveMyChannels(ChannelDao.myChannels);
						Log.e("***Time*********", DateUtils.currentChineseDateTime() + "******Time555555555555555555*******");
						// Runs only when parsing succeeded. A JSONException leaves the previous
						// tabs and pages in place, but the lists cleared earlier in the try may
						// already be empty.
						refreshPages();
					} catch (JSONException e) {
						e.printStackTrace();
					}
					break;
				default:

					break;
		}
	}
};
}
