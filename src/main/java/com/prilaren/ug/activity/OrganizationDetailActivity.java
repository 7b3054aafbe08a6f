/*
 * Shows one organization's details. It requests the record by id, fills the text, logo, picture
 * gallery and course list from the reply, and offers call, map and share actions. onCreate
 * registers the handler with the base class and inflates the layout. It then finds the views,
 * after which onSetup reads orgId and sends the request and onPrepare wires the listeners. The
 * reply reaches the handler, which checks the JSON envelope, maps its "data" object into
 * organization with fastjson and calls populateViews. Until that happens organization is null and
 * the cached strings are unset; only the address handler checks for this.
 */
package com.prilaren.ug.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.prilaren.ug.R;
import com.prilaren.ug.adapters.CourseAdapter;
import com.prilaren.ug.adapters.FileListAdapter;
import com.prilaren.ug.api.ApiUrls;
import com.prilaren.ug.db.WillingOXApp;
import com.prilaren.ug.models.CourseListBean;
import com.prilaren.ug.models.FilelistBean;
import com.prilaren.ug.models.OrganizationData;
import com.prilaren.ug.net.StatusHandler;
import com.prilaren.ug.views.ConfirmDialog;
import com.prilaren.ug.views.HorizontalListView;
import com.prilaren.ug.views.MyListView;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

import java.util.ArrayList;
import java.util.Map;

import org.json.JSONObject;

/**
 * 机构详情
 */
public class OrganizationDetailActivity extends BaseActivity2 implements View.OnClickListener {

	/**
	 * Reply codes: the handler treats 3 and 4 the same way, and requestDetail tags its request
	 * with 3.
	 */
	private static final int MSG_DETAIL_RESULT = 3;
	private static final int MSG_DETAIL_RESULT_ALT = 4;

	private TextView titleText;
	private Button leftButton;
	private MyListView listView;
	private TextView tvOrgAbstract;
	private TextView tvOrgAddress;
	private TextView tvFeature;
	private TextView tvAwards;
	private TextView tvOrgPhone;
	private ImageView igOrgPic;
	private HorizontalListView hlv_imgview;
	private Button title_btn_fenxiang;
	private String orgId;
	private String orgName;
	private String orgAbstract;
	private String orgCity;
	private String orgPhone;
	private String orgPic;
	private String orgAddress;
	private String orgUrl;
	private String orgFeature;
	private String orgAwards;
	private String orgNote;
	private UMImage image;
	private String organizationTitle;
	
	public LinearLayout layout_phone;
	private LinearLayout ll_orgAddress;
	public boolean refreshOnResume = true;
	
	/**
	 * Kept so the handler's anonymous class can pass this activity to getApp.
	 */
	private Context context = this;

	OrganizationData organization;

	private CourseAdapter ca;

	/**
	 * Backing list for the course adapter; populateViews appends the reply's courses to it.
	 */
	private ArrayList<CourseListBean> data = new ArrayList<CourseListBean>();
	

	@SuppressLint("HandlerLeak")
	private Handler handler = new StatusHandler() {

		@Override
		public void handleMessage(Message msg) {
			if (msg != null)
				switch (msg.what) {
			case MSG_DETAIL_RESULT:
			case MSG_DETAIL_RESULT_ALT:
				try {
					if (msg.obj != null) {
						// The reply's string form is parsed as a JSON object; resultcode 1 means
						// success, and any other code hides the loading dialog and shows a failure
						// toast.
						JSONObject result = new JSONObject(msg.obj.toString());
						int resultCode = result.getInt("resultcode");

						if (resultCode == 1) {
							JSONObject response = result.getJSONObject("data");

							organization = JSON.parseObject(response.toString(), OrganizationData.class);
							populateViews();
							getApp(context).hideLoadingDialog();
							// Leaves the switch straight after a successful fill.
							break;

						} else {
							getApp(context).hideLoadingDialog();
							Toast.makeText(OrganizationDetailActivity.this, "获取机构详情失败！", Toast.LENGTH_SHORT).show();
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
				}

		}

	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Called before setContentView so the base class has this handler when the first request's
		// reply arrives.
		super.initApp(savedInstanceState, this, handler);
		setContentView(R.layout.activity_organization_detail);
		initViews();
		onSetup();
		onPrepare();
	}

	private void requestDetail() {
		String url = ApiUrls.baseUrl + "mobileAp/getOrgDetailById.shtml";
		Map<String, String> params = getRequestParams();
		params.put("orgId", orgId);
		// Logs the full request URL with its single orgId parameter.
		Log.e("url", url+"?"+"orgId="+orgId);
		// The reply is routed by the handler's class name and arrives in handleMessage with what
		// set to MSG_DETAIL_RESULT.
		getApp(this).sendRequest(this, true, handler.getClass().getName(),
				MSG_DETAIL_RESULT, url, params);
		
	}
	

	@Override
	public void onSetup() {
		Intent intent = getIntent();
		// A missing extra becomes an empty orgId, and the request is still sent with it.
		orgId = (intent.getStringExtra("orgId") == null ? "" : intent.getStringExtra("orgId"));
		requestDetail();
	}
	

	public void populateViews() {
			try {
			// Each field falls back to "", so the setText calls and the share action later get
			// non-null strings; for example, a null address shows as blank.
			orgName = (organization.getOrgName() == null ? "" : organization.getOrgName());
			orgAbstract = (organization.getOrgAbstract() == null ? "" : organization.getOrgAbstract());
			orgPhone = (organization.getOrgPhone() == null ? "" : organization.getOrgPhone());
			orgPic = (organization.getOrgPic() == null ? "" : organization.getOrgPic());
			orgAddress = (organization.getOrgAddress() == null ? "" : organization.getOrgAddress());
			orgUrl = (organization.getUrl() == null ? "" : organization.getUrl());
			orgFeature = (organization.getOrgFeature() == null ? "" : organization.getOrgFeature());
			orgAwards = (organization.getOrgAwards() == null ? "" : organization.getOrgAwards());
			titleText.setText(orgName);
			tvOrgPhone.setText(orgPhone);
			tvOrgAddress.setText(orgAddress);
			// The seven leading spaces indent the first line of each paragraph-style block.
			tvOrgAbstract.setText("       "+ orgAbstract);
			tvFeature.setText("       "+orgFeature);
			tvAwards.setText("       "+orgAwards);
			// Loads the logo by URL using the app-wide display options.
			com.nostra13.universalimageloader.core.ImageLoader.getInstance().displayImage(orgPic, igOrgPic, WillingOXApp.displayOptions);
			// getFilelist() must return a list; a null one throws here, the catch below swallows
			// it, and the course list is then not filled.
			if(organization.getFilelist().size()!=0){
				hlv_imgview.setVisibility(View.VISIBLE);
				FileListAdapter fileListAdapter = new FileListAdapter(this, organization.getFilelist());
				hlv_imgview.setAdapter(fileListAdapter);
			}
			// Copies the courses into data, which the new adapter below wraps.
			for(int i = 0;i<organization.getCourseList().size();i++){
				data.add(organization.getCourseList().get(i));
			}
			ca = new CourseAdapter(this, data);
			listView.setAdapter(ca);
			ca.notifyDataSetChanged();
			} catch (Exception e) {
				e.printStackTrace();
			}
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
	}


	@Override
	public void onPrepare() {
		// Base setup runs first, then the click targets are wired; by now initViews has found
		// every view used here.
		super.onPrepare();
		ll_orgAddress.setOnClickListener(this);
		layout_phone.setOnClickListener(this);
		title_btn_fenxiang.setOnClickListener(this);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				Intent intent = new Intent(OrganizationDetailActivity.this,CourseWebView.class);
				// Both item handlers index organization's own lists by position, so they assume
				// the adapters show those lists in the same order.
				intent.putExtra("courseId",""+organization.getCourseList().get(position).getCourseId());
				intent.putExtra("courseImg", organization.getCourseList().get(position).getCourseImg());
				intent.putExtra("isShow", true);
				startActivityWithAnim(intent);
			}
		});
		hlv_imgview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				String newFileName = organization.getFilelist().get(position).getNewFileName();
				// Only a non-empty newFileName opens the browser, which gets the whole file list
				// plus the tapped position as its start page.
				if(newFileName != null&& !"".equals(newFileName)){
					if (organization.getFilelist().get(position).getNewFileName() == null) {
						Toast.makeText(OrganizationDetailActivity.this,
								"图片地址错误!", Toast.LENGTH_SHORT).show();
					} else {
						Intent intent = new Intent(OrganizationDetailActivity.this,
								WActImageBrowse.class);
						intent.putExtra("isPY", true);
						intent.putExtra("page", position);
						Bundle b = new Bundle();
						b.putSerializable("imglist", organization.getFilelist());
						intent.putExtras(b);
						startActivity(intent);
					}
				}
			}
		});
	}

	/**
	 * 获取界面组件的各种id
	 */
	private void initViews() {
		titleText = (TextView)findViewById(R.id.title_tv_text);
		leftButton = (Button)findViewById(R.id.title_btn_left);
		titleText.setVisibility(View.VISIBLE);
		leftButton.setVisibility(View.VISIBLE);
		// Makes the back button focusable in touch mode and requests focus for it when the screen
		// opens.
		leftButton.setFocusable(true);    
		leftButton.setFocusableInTouchMode(true);    
		leftButton.requestFocus();    
		leftButton.requestFocusFromTouch(); 
		
		tvOrgAbstract = (TextView) findViewById(R.id.tv_orgAbstract);
		tvOrgAddress = (TextView) findViewById(R.id.tv_orgAddress);
		tvFeature = (TextView) findViewById(R.id.tv_tese);
		tvAwards = (TextView) findViewById(R.id.tv_rongyu);
		tvOrgPhone = (TextView) findViewById(R.id.tv_orgPhone);
		igOrgPic = (ImageView) findViewById(R.id.ig_orgPic);
		ll_orgAddress = (LinearLayout) findViewById(R.id.ll_orgAddress);
		
		layout_phone = (LinearLayout) findViewById(R.id.layout_phone);
		title_btn_fenxiang = (Button)findViewById(R.id.title_btn_fenxiang);
		title_btn_fenxiang.setVisibility(View.VISIBLE);
		listView = (MyListView) findViewById(R.id.listview);
		hlv_imgview = (HorizontalListView) findViewById(R.id.hlv_imgview);
		leftButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The back button calls onReload from the base class instead of finishing
				// directly.
				onReload();
			}
		});
	}
	
	@Override
	public void onClick(View v) {
		// orgUrl stays null until populateViews runs; after that it is at least "", so the
		// organization's own picture is used. For example, a tap before the reply uses the app
		// icon, and a tap after it uses getOrgPic().
		if(orgUrl == null){
			image = new UMImage(this, R.drawable.appicon);
		}else{
			image = new UMImage(this, organization.getOrgPic());
		}
		
		switch (v.getId()) {
		case R.id.layout_phone:
			showCallDialog();
			break;
		case R.id.ll_orgAddress:
				// Address taps are ignored until the detail reply has filled organization.
				if (organization == null) {
					break;
				}
				Intent intent = new Intent(this, BaiDuMapGeoCoderActivity.class);
				// A missing city or address is replaced by fixed fallback text, so the map screen
				// always gets both extras.
				if(organization.getOrgCity()!=null){
					intent.putExtra("city", organization.getOrgCity());
				}else{
					intent.putExtra("city", "太原市");
				}
				if(organization.getOrgAddress()!=null){
					intent.putExtra("address", organization.getOrgAddress());
				}else{
					intent.putExtra("address", "示例县样本大道88号 ");
				}
				startActivity(intent);
			break;
		case R.id.title_btn_fenxiang:
			// Shares the cached orgUrl, orgName and orgAbstract, with the thumbnail chosen above,
			// offering the six listed platforms.
			UMWeb web = new UMWeb(orgUrl);
	        web.setTitle(orgName);//标题
	        web.setThumb(image);  //缩略图
	        web.setDescription(orgAbstract);//描述
			new ShareAction(this).setDisplayList(SHARE_MEDIA.QQ,SHARE_MEDIA.QZONE,SHARE_MEDIA.WEIXIN,SHARE_MEDIA.WEIXIN_CIRCLE,SHARE_MEDIA.SINA,SHARE_MEDIA.WEIXIN_FAVORITE)
			.withMedia(web)
			.open();
			break;
		
		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Forwards the result to the share library so it receives the outcome of screens it
		// opened.
		UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * 联系学校的电话
	 */
	public void showCallDialog() {
		ConfirmDialog.DialogBuilder builder = new ConfirmDialog.DialogBuilder(
				this);
		// The number comes from the phone TextView's trimmed text, not the orgPhone field, and the
		// same value is shown in the prompt and dialed.
		builder.setTitle("提示")
				.setMessage("是否拨打电话 "+ tvOrgPhone.getText().toString().trim() +"?")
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
						// ACTION_DIAL opens the dialer with the number filled in; the user still
						// has to place the call.
						Intent intent = new Intent(Intent.ACTION_DIAL, Uri
								.parse("tel:" + tvOrgPhone.getText().toString().trim()));
						startActivity(intent);

					}
				}).create().show();
	}
}
