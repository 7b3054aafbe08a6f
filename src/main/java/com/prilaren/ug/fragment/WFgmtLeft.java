/*
 * Shows the signed-in user's profile page with account name, avatar and app version, plus buttons
 * that open other screens; most of them require the "isLogin" preference to be true. Tapping the
 * avatar starts a chain kept in order by request codes. A camera shot or gallery pick yields a
 * file path, CropImageActivity crops it, then TokenTask fetches an upload token and hands the file
 * to StringUtils2.uploadImage. UploadHandler receives the uploaded address and posts it to the
 * server. The server's reply updates the stored user, logs in again in the background and reloads
 * the avatar. Shared state lives in WillingOXApp (prefs, currentUser) and in the static
 * photoFileName.
 */
package com.prilaren.ug.fragment;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTabHost;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONArray;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.prilaren.ug.R;
import com.prilaren.ug.activity.AboutActivity;
import com.prilaren.ug.activity.LoginActivity;
import com.prilaren.ug.activity.MyBmActivity;
import com.prilaren.ug.activity.MyWord;
import com.prilaren.ug.activity.OrderTypeActivity;
import com.prilaren.ug.activity.WAcMyCollect;
import com.prilaren.ug.activity.WActMyInfo;
import com.prilaren.ug.activity.WActSettingAc;
import com.prilaren.ug.activity.WActYJFK;
import com.prilaren.ug.api.ApiResult;
import com.prilaren.ug.api.ApiService;
import com.prilaren.ug.api.ApiUrls;
import com.prilaren.ug.config.AppState;
import com.prilaren.ug.net.HttpTask;
import com.prilaren.ug.net.ResponseParser3;
import com.prilaren.ug.db.WillingOXApp;
import com.prilaren.ug.inmages.CropImageActivity;
import com.prilaren.ug.utils.StringUtils2;
import com.prilaren.ug.views.ConfirmDialog;
import com.prilaren.ug.views.RoundImageView;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.Header;
import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 模块名称：个人中心 功能描述：编辑个人信息 个人收藏 个人订单 系统设置 与用户交互
 */

public class WFgmtLeft extends BaseFgmt implements View.OnClickListener{

	/**
	 * Request codes that onActivityResult uses to tell apart the three steps of the avatar flow,
	 * so each must stay distinct.
	 */
	private static final int REQUEST_PICK = 5;
	private static final int REQUEST_CAMERA = 6;
	private static final int REQUEST_CROP = 7;

	private RoundImageView headImage;
	private TextView titleView;
	private TextView userNameView;
	private TextView userAccountView;
	private TextView versionView;
	private LinearLayout settingLayout;
	private Button collectButton;
	private Button orderButton;
	private Button feedbackButton;
	private Button activityButton;
	private Button settingButton;
	private RelativeLayout aboutLayout;
	private AlertDialog photoDialog;
	public SharedPreferences prefs;
	private Button wordButton;
	/**
	 * Static so the name chosen before the camera launches is still available when the camera
	 * result arrives. The camera's result intent is never read for a path, so the REQUEST_CAMERA
	 * branch rebuilds the file location from this name.
	 */
	private static String photoFileName = "";

	/**
	 * Receives the outcome messages from StringUtils2.uploadImage. It is created with the
	 * fragment, so it is bound to the Looper of the thread that constructs the fragment.
	 */
	private UploadHandler uploadHandler = new UploadHandler();

	/**
	 * Passed to every upload and cleared before each new crop result, so each avatar upload starts
	 * with an empty array.
	 */
	JSONArray pendingFiles = new JSONArray();

	public WFgmtLeft() {
	}

	private Button extraButton;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.activity_system_setting, null);
		// initViews must run first, because initData and initListeners dereference the views it
		// looks up and would throw NullPointerException otherwise.
		initViews(view);
		initData();
		initListeners();
		return view;
	}

	@Override
	public void initData() {
		// Login state comes from the shared preference, not from currentUser. When logged out,
		// masked placeholders replace the account details, and a null or empty realname also shows
		// "***".
		boolean isLogin = WillingOXApp.prefs.getBoolean("isLogin", false);
		if (isLogin) {
			userAccountView.setText(WillingOXApp.currentUser.userAcc);
			if (WillingOXApp.currentUser.realname == null || WillingOXApp.currentUser.realname.equals("")) {
				userNameView.setText("***");
			} else {
				userNameView.setText(WillingOXApp.currentUser.realname);
			}
		} else {
			userAccountView.setText("******");
			userNameView.setText("***");
		}

		// 获取版本号
		PackageManager manager = getActivity().getPackageManager();
		try {
			// Flag 0 asks only for basic package info, and a versionName of "2.1" becomes the
			// label "V2.1版本". If the package is not found, the view keeps the text its layout gave
			// it.
			PackageInfo info = manager.getPackageInfo(getActivity().getPackageName(), 0);
			String version = info.versionName;
			versionView.setText("V" + version + "版本");
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void initViews(View view) {
		titleView = (TextView) view.findViewById(R.id.title_tv_text);
		titleView.setText("我");
		titleView.setVisibility(View.VISIBLE);
		headImage = (RoundImageView) view.findViewById(R.id.ig_headImg);
		headImage.shapeType = 2;
		userNameView = (TextView) view.findViewById(R.id.tv_userName);
		userAccountView = (TextView) view.findViewById(R.id.tv_userAccount);
		versionView = (TextView) view.findViewById(R.id.tv_version);
		settingLayout = (LinearLayout) view.findViewById(R.id.layout_setting0);
		collectButton = (Button) view.findViewById(R.id.left_wodeshoucang);
		activityButton = (Button) view.findViewById(R.id.left_canyuhuodong);
		feedbackButton = (Button) view.findViewById(R.id.left_feedback);
		aboutLayout = (RelativeLayout) view.findViewById(R.id.left_about);
		settingButton = (Button) view.findViewById(R.id.left_setting);
		orderButton = (Button) view.findViewById(R.id.left_myorder);
		wordButton = (Button) view.findViewById(R.id.left_myWord);
		extraButton = (Button) view.findViewById(R.id.left_my);
	}

	@Override
	public void initListeners() {
		headImage.setOnClickListener(this);
		settingLayout.setOnClickListener(this);
		collectButton.setOnClickListener(this);
		activityButton.setOnClickListener(this);
		feedbackButton.setOnClickListener(this);
		aboutLayout.setOnClickListener(this);
		settingButton.setOnClickListener(this);
		orderButton.setOnClickListener(this);
		wordButton.setOnClickListener(this);
		extraButton.setOnClickListener(this);
	}

	@Override
	public void onResume() {
		super.onResume();
		// AppState.backPressed is a one-shot flag. When it is set, the login-dependent labels are
		// rebuilt once and the flag is reset, so later resumes skip that reload.
		if(AppState.backPressed){
			initData();
			AppState.backPressed = false;
		}
		// Runs on every resume, so the name and avatar follow currentUser after the user returns
		// from profile editing or an upload.
		userNameView.setText(WillingOXApp.currentUser.realname);
		ImageLoader.getInstance().displayImage(WillingOXApp.currentUser.photo, headImage, WillingOXApp.avatarOptions);
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
	}

	@Override
	public void onClick(View v) {

		// Settings and About open without login, and every other target goes through the isLogin
		// check below.
		if(v.getId() == R.id.left_setting){
			startActivityWithAnim(new Intent(getActivity(), WActSettingAc.class));
		
		}  else if (v.getId() == R.id.left_about) {
			startActivityWithAnim(new Intent(getActivity(), AboutActivity.class));
			
		} else {
			// When logged out, any of the remaining taps shows a confirm dialog. Its positive
			// button opens LoginActivity, and the negative one only closes the dialog.
			boolean isLogin = WillingOXApp.prefs.getBoolean("isLogin", false);
			if (isLogin) {
				switch (v.getId()) {
				case R.id.ig_headImg:
					showPhotoPicker();
					break;
				case R.id.layout_setting0:	//个人资料
					startActivityWithAnim(new Intent(getActivity(), WActMyInfo.class));
					break;
				case R.id.left_myorder:
					startActivityWithAnim(new Intent(getActivity(), OrderTypeActivity.class));
					break;
				case R.id.left_canyuhuodong:
					startActivityWithAnim(new Intent(getActivity(), MyBmActivity.class));
					break;
				case R.id.left_wodeshoucang:
					startActivityWithAnim(new Intent(getActivity(), WAcMyCollect.class));
					break;
		
				case R.id.left_myWord:		//我的查词
					startActivity(new Intent(getActivity(), MyWord.class));
					break;
				case R.id.left_feedback:
					startActivityWithAnim(new Intent(getActivity(), WActYJFK.class));
					break;
				case R.id.left_my:	// 积分、课程表: WFgmtMy, WActHome's tab 7 (no bottom button)
					((FragmentTabHost) getActivity().findViewById(android.R.id.tabhost)).setCurrentTab(7);
					break;
				default:
					break;
				}
			} else {
				ConfirmDialog.DialogBuilder dialog = new ConfirmDialog.DialogBuilder(getActivity());
				dialog.setTitle("温馨提示").setMessage("请先登录或注册！").setPositiveButton("确定", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						startActivityWithAnim(new Intent(getActivity(), LoginActivity.class));
						dialog.dismiss();
					}
				}).setNegativeButton("取消", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				}).create().show();
			}

		}
	}
	private void showPhotoPicker() {
		// The picker dialog is built once and reused. The isShowing check prevents a second show
		// when the avatar is tapped while the dialog is already open.
		if (photoDialog == null) {
			photoDialog = new AlertDialog.Builder(getActivity()).setItems(new String[] { "相机", "相册" },
					new DialogInterface.OnClickListener() {

						public void onClick(DialogInterface dialog, int which) {
							// Item 0 is the camera and item 1 the gallery, matching the order of
							// the array above.
							if (which == 0) {
								// If external storage is not mounted, choosing the camera does
								// nothing. Each capture gets a new name made from the current time
								// in milliseconds plus ".jpg", so earlier photos are not
								// overwritten. The camera writes the full image to that file
								// through EXTRA_OUTPUT.
								if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
									try {
										photoFileName = "";
										photoFileName = new Date().getTime() + ".jpg";
										File dir = new File(WillingOXApp.externalFilesPath + "/photo/");
										if (!dir.exists()) {
											dir.mkdirs();
										}
										Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
										Uri uri = Uri.fromFile(new File(dir, photoFileName));
										intent.putExtra("orientation", 0);
										intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
										startActivityForResult(intent, REQUEST_CAMERA);
									} catch (ActivityNotFoundException e) {
									}
								}
							} else {
								Intent intent = new Intent();
								// 开启Pictures画面Type设定为image
								intent.setAction(Intent.ACTION_PICK);
								intent.setType("image/*");
								// 利用Intent打开图片库
								startActivityForResult(intent, REQUEST_PICK);
							}
						}
					}).create();
		}
		if (!photoDialog.isShowing()) {
			photoDialog.show();
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent intent) {
		FragmentActivity context = getActivity();
		// Each branch chains to the next step. A picked or captured image goes to
		// CropImageActivity under REQUEST_CROP, and the crop's "path" extra starts the upload.
		// Results that are not RESULT_OK, for any code, only reach the super call at the end.
		if (requestCode == REQUEST_PICK && getActivity().RESULT_OK == resultCode) {
			if (intent != null) {
				Uri uri = intent.getData();
				// A URI with an authority, such as a content URI, is resolved to a file path
				// through the MediaStore DATA column. A URI without one, such as a file URI,
				// already carries the path.
				if (!TextUtils.isEmpty(uri.getAuthority())) {
					// 查询选择图片
					Cursor cursor = getActivity().getContentResolver().query(uri, new String[] { MediaStore.Images.Media.DATA }, null, null, null);
					// 返回 没找到选择图片
					if (null == cursor) {
						Toast.makeText(context, "图片没找到", Toast.LENGTH_SHORT).show();
						return;
					}
					// 光标移动至开头 获取图片路径
					if (!cursor.moveToFirst() || cursor.getColumnIndex(MediaStore.Images.Media.DATA) < 0) {
						cursor.close();
						Toast.makeText(context, "图片没找到", Toast.LENGTH_SHORT).show();
						return;
					}
					String path = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));
					cursor.close();
					Intent i = new Intent(getActivity(), CropImageActivity.class);
					i.putExtra("path", path);
					startActivityForResult(i, REQUEST_CROP);
				} else {
					Intent i = new Intent(getActivity(), CropImageActivity.class);
					i.putExtra("path", intent.getData().getPath());
					startActivityForResult(i, REQUEST_CROP);
				}
			}
			// The pick and camera branches call super themselves and then return, so super runs
			// exactly once whichever branch is taken.
			super.onActivityResult(requestCode, resultCode, intent);
			return;
		} else if (requestCode == REQUEST_CAMERA && getActivity().RESULT_OK == resultCode) {
			// Rebuilt from the static photoFileName and the same directory used when launching the
			// camera. If the two drift apart, the crop screen receives a path to a file that does
			// not exist.
			File file = new File(WillingOXApp.externalFilesPath + "/photo/", photoFileName);
			Intent i = new Intent(getActivity(), CropImageActivity.class);
			i.putExtra("path", file.getAbsolutePath());
			startActivityForResult(i, REQUEST_CROP);
			super.onActivityResult(requestCode, resultCode, intent);
			return;
		} else if (requestCode == REQUEST_CROP && getActivity().RESULT_OK == resultCode) {
			if (intent != null) {
				String path = intent.getStringExtra("path");
				pendingFiles.clear();
				uploadPhotoFile(path);
			}
		}
		super.onActivityResult(requestCode, resultCode, intent);
	}

	public void uploadPhotoFile(String filePath) {
		new TokenTask(filePath).execute();
	}

	/**
	 * Runs requestToken off the main thread and onTokenReceived on it. A getVersionInfo result
	 * with resultCode 1 is read as JSON, and its "uploadToken" field is passed along with filePath
	 * to the upload.
	 */
	private class TokenTask extends AsyncTask<Void, Void, ApiResult> {

		private String filePath;

		TokenTask(String filePath) {
			this.filePath = filePath;
		}

		@Override
		protected ApiResult doInBackground(Void... params) {
			return requestToken(params);
		}

		@Override
		protected void onPostExecute(ApiResult result) {
			onTokenReceived(result);
		};

		protected ApiResult requestToken(Void... params) {
			ApiService service = new ApiService();
			return service.getVersionInfo();
		}

		protected void onTokenReceived(ApiResult result) {
			// Any other result, including null, only shows a toast and the upload stops there. A
			// JSON error while reading the token is only logged.
			if (result != null && result.resultCode == 1) {
				JSONObject jo;
				try {
					jo = new JSONObject(result.data);
					String token = jo.getString("uploadToken");
					// UploadHandler acts only on the message with what 0, whose obj is the
					// uploaded file's address, so other messages end the flow without changing the
					// avatar.
					StringUtils2.uploadImage(
							getActivity(), 
							token, 
							filePath, 
							uploadHandler, 
							1, 
							pendingFiles, 
							0);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			} else {
				Toast.makeText(getActivity(), "获取token失败", Toast.LENGTH_SHORT).show();
			}
		}
	}

	private class UploadHandler extends Handler {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 0:
				// 文件上传成功，提交头像地址
				String filePath = msg.obj.toString();
				uploadHeadImage(filePath);
				break;
			default:
				break;
			}
		}
	}

	private void uploadHeadImage(String filePath) {
		// Without a network only a toast is shown, and the uploaded address is discarded.
		if (!ResponseParser3.isNetworkAvailable(getActivity())) {
			Toast.makeText(getActivity(), "无网络,请检查网络是否打开!", Toast.LENGTH_SHORT).show();
		} else {
			showWaitDialog(getActivity(), "正在上传头像...");
			//参数--------- 上传后 返回头像地址，客户端调用登录接口刷新头像
			Map<String, String> params = new HashMap<String, String>();
			// The server receives the user id and the uploaded address under "upImageArr". The
			// existing comment above says it replies with the new avatar address.
			params.put("userid", WillingOXApp.currentUser.userid);
			params.put("upImageArr", filePath);
			Log.e("上传头像接口", ApiUrls.baseUrl + "mobileAp/uploadMyPhoto.shtml");
			new HttpTask(ApiUrls.baseUrl + "mobileAp/uploadMyPhoto.shtml", params, null, new HttpTask.ResultListener() {
				@Override
				public void onSuccess(Header[] headers, String data) {
					waitDialog.dismiss();
					JSONObject jo;
					try {
						jo = new JSONObject(data);
						int code = jo.getInt("resultcode");
						// Here resultcode 0 means success, and any other code is turned into a
						// message by HttpTask.getErrorMessage. The login call below uses 1 for
						// success instead, so the two checks must not be unified.
						if (code != 0) {
							Toast.makeText(getActivity(), HttpTask.getErrorMessage(code), Toast.LENGTH_SHORT).show();
						} else if (code == 0) {
							Toast.makeText(getActivity(), "上传头像成功", Toast.LENGTH_SHORT).show();
							String photo = jo.getString("photo");
							// The new photo address is written into currentUser and persisted
							// before the silent login runs. That way the login's avatar refresh
							// loads the new image.
							WillingOXApp.currentUser.photo = photo;
							WillingOXApp.saveUserData(WillingOXApp.currentUser);
							notifyUserInfoChanged();
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}

				@Override
				public void onFailure(String msg) {
					waitDialog.dismiss();
					Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
				}
			});
		}
	}

	protected void notifyUserInfoChanged() {
		// Logs in again with the stored credentials, then broadcasts the "com.att.userinfochange"
		// action so receivers registered for it can refresh their user info.
		loginSilently(WillingOXApp.currentUser.userAcc, WillingOXApp.currentUser.userPwd);
		Intent intent = new Intent();
		intent.setAction("com.att.userinfochange");
		getActivity().sendBroadcast(intent);
	}

	/**
	 * Credentials go as the form pairs "mobile" and "pwd". Failures are ignored, so the avatar
	 * only refreshes when this login succeeds.
	 */
	private void loginSilently(final String account, final String password) {
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("mobile", account));
		params.add(new BasicNameValuePair("pwd", password));

		new HttpTask(ApiUrls.baseUrl + "mobileAp/login.shtml", params, new HttpTask.ResultListener() {
			@Override
			public void onSuccess(Header[] headers, String data) {
				waitDialog.dismiss();
				WillingOXApp.currentUser.userAcc = account;
				WillingOXApp.currentUser.userPwd = password;
				try {
					JSONObject jo = new JSONObject(data);
					int code = jo.getInt("resultcode");
					// Both the ImageLoader memory and disc caches are cleared before redisplaying.
					// This keeps a cached copy of an earlier avatar from being shown in place of
					// the new one.
					if (1 == code) {
						// 刷新头像显示
						ImageLoader imageLoader = ImageLoader.getInstance();
						imageLoader.clearMemoryCache();
						imageLoader.clearDiscCache();
						ImageLoader.getInstance().displayImage(WillingOXApp.currentUser.photo, headImage, WillingOXApp.displayOptions);
					}
				} catch (JSONException e) {
					waitDialog.dismiss();
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(String msg) {
			}
		});
	}
}
