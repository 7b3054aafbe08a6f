/*
 * Shows a course's H5 detail page and its sign-up bar. onSetup reads courseId, courseImg and
 * isShow from the launching intent and starts CourseLoadTask, which fetches the detail off the
 * main thread, parses it with fastjson into courseDetail and posts MSG_LOAD_DETAIL. messageHandler
 * then loads the course URL into the WebView and sets the title, price, share button and apply bar
 * from the enrollment and capacity fields. The apply bar opens the order page, CourseTypeActivity
 * for a result, or CourseBmActivity directly, and onActivityResult passes the returned flag on to
 * CourseBmActivity. courseDetail stays null until the first load succeeds, so the share and apply
 * listeners are attached only inside the handler.
 */
package com.prilaren.ug.activity;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.prilaren.ug.R;
import com.prilaren.ug.api.ApiResult;
import com.prilaren.ug.api.ApiService;
import com.prilaren.ug.db.WillingOXApp;
import com.prilaren.ug.models.CourseDetailBean;
import com.prilaren.ug.net.StatusHandler;
import com.prilaren.ug.pay.H5PayDemoActivity;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

import java.util.List;

 /** 
  * 描述:webview加载课程详情H5页面
  *
  */
public class CourseWebView extends BaseActivity2 implements OnClickListener {
	Button leftButton,shareButton;
	TextView titleText;
	WebView webView;
	TextView priceText,applyText;
	LinearLayout webContainer;//显示课程h5页面的容器
	LinearLayout applyLayout;
	CourseDetailBean courseDetail;
	private String shareDesc;
	private static final int MSG_LOAD_DETAIL = 1;
	private String courseId,courseImg;//课程id,课程图片
	private UMImage shareImage;
	/**
	 * Set only when the activity is rebuilt from saved state, and read once by the first onPause
	 * after that.
	 */
	private boolean restoredFromState = false;
	/**
	 * Controls only whether webContainer is shown; the WebView is loaded either way.
	 */
	private boolean showWebContainer= false;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.course_webview);
		//如果从自杀Activity重启的，则设置重启状态
		if(savedInstanceState !=null)restoredFromState = true;
		initViews();
		// onSetup fetches the detail here, and onPostResume fetches it again, so a first start
		// runs two requests.
		onSetup();
		onPrepare();
	}

	public void initViews() {
		leftButton = (Button)findViewById(R.id.title_btn_left);
		shareButton = (Button)findViewById(R.id.title_btn_fenxiang);
		titleText = (TextView)findViewById(R.id.title_tv_text);
		webContainer = (LinearLayout)findViewById(R.id.ll_webview);
		applyLayout = (LinearLayout)findViewById(R.id.course_apply);
		priceText = (TextView)findViewById(R.id.tv_coursePrice);
		applyText = (TextView)findViewById(R.id.tv_apply);
		webView = (WebView)findViewById(R.id.webview);
	
	}
	@Override
	public void onSetup() {
		leftButton.setVisibility(View.VISIBLE);
		titleText.setVisibility(View.VISIBLE);
		shareButton.setVisibility(View.VISIBLE);
		courseId = getIntent().getStringExtra("courseId");
		courseImg = getIntent().getStringExtra("courseImg");
		showWebContainer = getIntent().getBooleanExtra("isShow", false);
		if (showWebContainer ==true) {
			webContainer.setVisibility(View.VISIBLE);
			
		}else {
			webContainer.setVisibility(View.GONE);
		}
		loadCourseDetail();
	}
	
	

	@Override
	public void onPrepare() {
		leftButton.setOnClickListener(titleClickListener);
		
	}

	@Override
	public void onClick(View v) {
		// Picks the share thumbnail. With no URL, the app icon is used unless a thumbnail was
		// already chosen. With a URL, the image from the courseImg extra replaces any earlier one.
		if (courseDetail.getUrl()==null&&shareImage==null) {
			shareImage = new UMImage(this,R.drawable.appicon);
		}else if (courseDetail.getUrl()!=null) {
			shareImage = new UMImage(this,courseImg);
		}
		switch (v.getId()) {
		case R.id.title_btn_fenxiang:
			shareDesc = "用心打造教育新生态O2O平台，做老师的助手，家长的帮手，您身边的教育管家";
			// Shares the course page link with its name, the thumbnail and a fixed description
			// through Umeng's share panel, limited to the QQ, Qzone and WeChat targets listed.
			UMWeb web = new UMWeb(courseDetail.getUrl());
			web.setTitle(courseDetail.getCourseName());
			web.setThumb(shareImage);
			web.setDescription(shareDesc);
			new ShareAction(this).setDisplayList(SHARE_MEDIA.QQ,SHARE_MEDIA.QZONE,SHARE_MEDIA.WEIXIN,SHARE_MEDIA.WEIXIN_CIRCLE,SHARE_MEDIA.WEIXIN_FAVORITE).withMedia(web).open();
			break;

		default:
			break;
		}
		
	}
	@Override
	protected void onResume() {
		super.onResume();
	}
	@Override
	protected void onPause() {
		 super.onPause();
		 // After a restore from saved state, if Umeng's QQ AssistActivity is on top, this class is
		 // started again with CLEAR_TOP, which removes activities above an existing instance in
		 // the task, and with NO_ANIMATION so the switch is not animated.
		 if(restoredFromState&&isAssistActivityOnTop()){
	            Intent intent = new Intent(this, getClass());
	            //这里需要设置两个标记位
	            //FLAG_ACTIVITY_CLEAR_TOP 这里表示开启一个activity栈顶
	            //FLAG_ACTIVITY_NO_ANIMATION 这里表示切换时不显示动画
	            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP|Intent.FLAG_ACTIVITY_NO_ANIMATION);
	            startActivity(intent);
	        }
	        //最后重置
	        restoredFromState = false;
	        
	}
	/**
	 * Asks ActivityManager for the single most recent task, and returns true only when its top
	 * activity is in this app's package and has the QQ AssistActivity class name; an empty list or
	 * any other top activity gives false.
	 */
	private boolean isAssistActivityOnTop(){
        //首先获得ActivityManager
        ActivityManager am = (ActivityManager)getApplicationContext().getSystemService(Context.ACTIVITY_SERVICE);
        //获取最近的一个任务
        List<ActivityManager.RunningTaskInfo> taskInfo = am.getRunningTasks(1);
        if (!taskInfo.isEmpty() ) {
            //获取栈顶的activity
            ComponentName componentInfo = taskInfo.get(0).topActivity;
            ActivityManager.RunningTaskInfo runningTaskInfo = taskInfo.get(0);
            // Logs this app's package name under the topActivity tag, not the top activity's name.
            Log.i("topActivity",getPackageName());
            //比较获得栈顶activity的包名和当前app的包名,如果不是当前app的包名则判断为不在栈顶
            if(componentInfo.getPackageName().equals(getPackageName())) {
                //通过QQ授权的AssistActivity来判断
                return componentInfo.getClassName().equals("com.umeng.qq.tencent.AssistActivity");
            }
        }
        return false;
    }
	
	/**
	 * Opens H5PayDemoActivity and passes the fixed page URL in the "url" extra.
	 */
	public void h5Pay(View v){
		Intent intent = new Intent(this, H5PayDemoActivity.class);
		Bundle extras = new Bundle();
		// 准备H5支付的URL
		String url = "http://m.taobao.com";
		extras.putString("url", url);

		intent.putExtras(extras);
		startActivity(intent);
	}
	//处理分享回调及报名类型选择框的返回结果
    @Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Every result is first handed to Umeng so share callbacks finish, whatever the request
		// code.
		UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
		// Request 0 is the CourseTypeActivity chooser. Flag 0 means it was cancelled; 1 or 2 is
		// forwarded to CourseBmActivity with the course id and free flag turned into strings by
		// concatenation.
		if (requestCode==0&&resultCode==RESULT_OK) {
			int flag = data.getIntExtra("flag",0);
			if (flag != 0) {
				Intent intent = null;
				intent = new Intent(this,CourseBmActivity.class);
				intent.putExtra("flag", flag);
				intent.putExtra("courseId", ""+courseDetail.getCourseId());
				intent.putExtra("isfree", ""+courseDetail.getCourseIsFree());
				intent.putExtra("courseName", courseDetail.getCourseName());
			    startActivity(intent);
			}
		}
	}

	@Override
	protected void onPostResume() {
		super.onPostResume();
		// Runs after every resume, so returning from sign-up or order screens fetches the detail
		// again and redraws the apply bar.
		loadCourseDetail();
	}

	/**
	 * Acts only when the "isLogin" preference is true and otherwise shows the login prompt. If
	 * enrolled is "1", it opens the order detail for orderNo. If not enrolled and courseIsFree is
	 * 0, it opens the type chooser with request 0. Any other value goes straight to
	 * CourseBmActivity with flag 1.
	 */
	private OnClickListener applyClickListener = new OnClickListener() {
		
		@Override
		public void onClick(View v) {
			if (WillingOXApp.prefs.getBoolean("isLogin", false)) {
				Intent intent = null;
				switch (v.getId()) {
				case R.id.course_apply:
					if (courseDetail.getEnrolled().equals("1")) {
						intent = new Intent(CourseWebView.this,CourseOrderDetail.class);
						intent.putExtra("orderNo",courseDetail.getOrderNo()); 
						intent.putExtra("isGo", false);
						startActivity(intent);
					}else {
						if (courseDetail.getCourseIsFree()==0) {
							//弹出选择框
							intent = new Intent(CourseWebView.this,CourseTypeActivity.class);
							startActivityForResult(intent, 0);
						} else {
							intent = new Intent(CourseWebView.this,CourseBmActivity.class);
							intent.putExtra("flag", 1);
							intent.putExtra("isfree", ""+courseDetail.getCourseIsFree());
							intent.putExtra("courseId", ""+courseDetail.getCourseId());
							intent.putExtra("courseName", courseDetail.getCourseName());
						    startActivity(intent);
						}
					}
					break;

				default:
						break;
				}
			}else {
				showLoginPrompt(CourseWebView.this);
			}
		}
	};
	
	/**
	 * doInBackground runs the network call on a worker thread, and onPostExecute hands the result
	 * to handleResult on the main thread.
	 */
	private class CourseLoadTask extends AsyncTask<Void, Void, ApiResult> {

		@Override
		protected ApiResult doInBackground(Void... params) {
			return fetchCourse(params);
		}

		@Override
		protected void onPostExecute(ApiResult result) {
			handleResult(result);
		}
	
	
	protected ApiResult fetchCourse (Void... params) {
		ApiService apiService = new ApiService();
		// Uses the courseId read from the intent in onSetup.
		ApiResult result = apiService.getCourseDetail(courseId);
		return result;
	}

	protected void handleResult(ApiResult result) {
       // Only resultCode 1 counts as success; a null result or any other code shows the failure
       // toast and leaves courseDetail unchanged.
       if(result != null&&result.resultCode ==1){
    	   JSONObject jsonObject;
		try {
			// The data is parsed to a JSONObject and then serialised again so fastjson can bind it
			// to CourseDetailBean. On a JSONException no message is posted, and the screen keeps
			// whatever the last successful load set.
			jsonObject = JSON.parseObject(result.data);
			courseDetail = JSON.parseObject(jsonObject.toString(), CourseDetailBean.class);
			// handleResult is already on the main thread, so the message just moves the UI setup
			// into messageHandler.
			Message msg = new Message();
			msg.what = MSG_LOAD_DETAIL;
			messageHandler.sendMessage(msg);
		} catch (JSONException e) {
			e.printStackTrace();
		}
    	   
       }else {
    	   Toast.makeText(CourseWebView.this, "获取课程详情失败", Toast.LENGTH_SHORT).show();
       }
	}
	}
	
	private OnClickListener titleClickListener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.title_btn_left:
				finishWithAnim();
				break;

			default:
				break;
			}
		}
	};
	
	@SuppressLint("HandlerLeak")
	private Handler messageHandler =new StatusHandler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg == null)
				return;
			switch (msg.what) {
			case MSG_LOAD_DETAIL:
				// These settings and a new WebViewClient are applied on every load, and loads run
				// again on each resume.
				webView.getSettings().setJavaScriptEnabled(true);// 设置js可用
				webView.getSettings().setSupportZoom(false);
				webView.getSettings().setBuiltInZoomControls(false);
				webView.getSettings().setDomStorageEnabled(true);
				webView.loadUrl(courseDetail.getUrl());
				webView.setWebViewClient(new WebViewClient(){
					
					@Override
					public boolean shouldOverrideUrlLoading(WebView view, String url) {
						view.loadUrl(url);  
			              return true; 
					}        
			       
					@Override
					public void onPageFinished(WebView view, String url) {  
			              super.onPageFinished(view, url);  
			              //隐藏H5页面的顶部栏并调整正文位置
			              view.loadUrl("javascript:$('.topbar').hide();");           
			              view.loadUrl("javascript:$('.main').css('margin-top','-10px');");   
			          }  
				});
				titleText.setText(courseDetail.getCourseName());
				priceText.setText("￥"+courseDetail.getCoursePrice());
				shareButton.setOnClickListener(CourseWebView.this);
				// For an enrolled user, payStatus "0" shows the pending-payment label and "1" the
				// enrolled label. Both stay clickable and open the order detail through
				// applyClickListener. Any other payStatus leaves the label text unchanged.
				if (courseDetail.getEnrolled().equals("1")) {
					applyLayout.setBackgroundResource(R.color.order_status);
					if (courseDetail.getPayStatus().equals("0")) {
						applyText.setText("待支付");
						applyLayout.setClickable(true);
						applyLayout.setOnClickListener(applyClickListener);
					}else if(courseDetail.getPayStatus().equals("1")) {
						applyLayout.setClickable(true);
						applyText.setText("已报名");
						applyLayout.setOnClickListener(applyClickListener);
					}
				}else {
					// Only exact equality counts as full: 30 of 30 shows the full label, greys the
					// bar and disables clicks, while 29 of 30 shows the sign-up label.
					if (courseDetail.getCourseTotalNumber()==courseDetail.getCourseEnrolledNumber()) {
							applyText.setText("已满");
							applyLayout.setBackgroundResource(R.color.gray);
							applyLayout.setClickable(false);
					}else {
						applyText.setText("立即报名");
						applyLayout.setClickable(true);
						applyLayout.setBackgroundResource(R.color.order_status);
						applyLayout.setOnClickListener(applyClickListener);
					}
					
				}
				break;
				
			default:
				break;
			}
		};
	};
	/**
	 * 加载课程详情信息
	 */
    public void loadCourseDetail() {
    	// A new task is made for each call because an AsyncTask instance can be executed only
    	// once.
    	CourseLoadTask task = new CourseLoadTask();
        task.execute();
    }
    
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops any queued MSG_LOAD_DETAIL, so a load already posted does not update views after
        // destroy.
        messageHandler.removeCallbacksAndMessages(null);
    }
}
