/*
 * Shows the user's profile screen: name, corp name, avatar and points taken from the app-wide
 * WillingOXApp.currentUser, with buttons that open other screens, clear the image cache, check for
 * updates or log out. Tapping the avatar opens a camera or gallery chooser. The chosen image path
 * goes to a crop screen, and the crop result starts an avatar upload. A successful upload reloads
 * the avatar, re-sends the login request and broadcasts that user info changed. Points are fetched
 * when the views are built and again each time the fragment becomes visible. uploadAvatar, logout
 * and loadIntegral show the shared wait dialog, and their callbacks dismiss it.
 */
package com.prilaren.ug.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.prilaren.ug.R;
import com.prilaren.ug.api.ApiUrls;
import com.prilaren.ug.net.HttpTask;
import com.prilaren.ug.net.ResponseParser3;
import com.prilaren.ug.net.UpdateManager;
import com.prilaren.ug.activity.AboutActivity;
import com.prilaren.ug.activity.LoginActivity;
import com.prilaren.ug.activity.WActChangePwd;
import com.prilaren.ug.activity.WActCurriculum;
import com.prilaren.ug.activity.WActRolesList;
import com.prilaren.ug.activity.WActYJFK;
import com.prilaren.ug.db.WillingOXApp;
import com.prilaren.ug.inmages.CropImageActivity;
import com.prilaren.ug.models.UpFormFiles;
import com.prilaren.ug.models.UserData;
import com.prilaren.ug.views.RoundImageView;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.Header;
import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The view fields stay null until onCreateView runs initViews44, so code that can run earlier must
 * check them first.
 */
public class WFgmtMy extends BaseFgmt {
	private RoundImageView avatarView;
	private TextView nameView;
	private TextView gradeView;
	private TextView integralView;
	private Button rolesButton, curriculumButton, changePwdButton, feedbackButton, aboutButton, updateButton, exitButton, clearCacheButton;
	/**
	 * These request codes tell the results apart in onActivityResult. Both pick and camera lead on
	 * to a REQUEST_CROP launch.
	 */
	private static final int REQUEST_PICK = 5;    	// 相册选图标记
	private static final int REQUEST_CAMERA = 6;       // 照相选图标记   (请求码)
	private static final int REQUEST_CROP = 7;     //裁图标记
	/**
	 * Holds the last value passed to setUserVisibleHint.
	 */
	private boolean userVisible = false;
	/**
	 * This is static so the name chosen before the camera starts is still there when the
	 * REQUEST_CAMERA result rebuilds the same path. For example, a capture started at time value
	 * 12345 writes photo/12345.jpg.
	 */
	private static String photoFileName = "";    //照片的名称
	/**
	 * Created on the first update tap and reused by later taps.
	 */
	private UpdateManager updateChecker;    //升级经理
	/**
	 * Built once and kept, so repeated avatar taps reuse the same chooser.
	 */
	private AlertDialog photoDialog;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle paramBundle) {
		// The layout is inflated with no parent, and all views are looked up and wired before the
		// root is returned.
		View V = inflater.inflate(R.layout.fgmt_gmy, null);
		initViews44(V);
		return V;
	}
	
	@Override
	public void onResume() {
		// Runs on every resume, so values saved into currentUser while another screen was on top
		// appear on return.
		nameView.setText(WillingOXApp.currentUser.realname);
		gradeView.setText(WillingOXApp.currentUser.corpname);
		/**
		 * 从缓存或网络加载头像
		 */
		ImageLoader.getInstance().displayImage(WillingOXApp.currentUser.photo, avatarView, WillingOXApp.displayOptions);
		
		super.onResume();
	}
	
	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		// The framework can call this before onCreateView, when integralView is still null. The
		// null check skips the load then, and initViews44 loads points itself.
		super.setUserVisibleHint(isVisibleToUser);
		userVisible = isVisibleToUser;
		if(isVisibleToUser) {
			if(integralView != null)
				loadIntegral();
		}
	}
	
	private void initViews44(View V) {
		avatarView = (RoundImageView) V.findViewById(R.id.my_headimg);
		avatarView.shapeType = 2;
		avatarView.setOnClickListener(clickListener);
		
		nameView = (TextView) V.findViewById(R.id.my_tv_name);
		gradeView = (TextView) V.findViewById(R.id.my_tv_grade);
		integralView = (TextView) V.findViewById(R.id.my_tv_jf);
		// Shows the stored points right away; loadIntegral overwrites the text when the server
		// answers.
		integralView.setText("积分 : " + WillingOXApp.currentUser.integral);
		
		rolesButton = (Button) V.findViewById(R.id.my_btn_roles);
		curriculumButton = (Button) V.findViewById(R.id.my_btn_kchb);
		curriculumButton.setOnClickListener(clickListener);
		
		changePwdButton = (Button) V.findViewById(R.id.my_btn_chpw);
		feedbackButton = (Button) V.findViewById(R.id.my_btn_yj);
		aboutButton = (Button) V.findViewById(R.id.my_btn_about);
		updateButton = (Button) V.findViewById(R.id.my_btn_updata);    //检查
		exitButton = (Button) V.findViewById(R.id.my_btn_exit);
		clearCacheButton = (Button) V.findViewById(R.id.my_btn_clearcacher);
		
		exitButton.setOnClickListener(clickListener);
		rolesButton.setOnClickListener(clickListener);
		changePwdButton.setOnClickListener(clickListener);
		feedbackButton.setOnClickListener(clickListener);
		aboutButton.setOnClickListener(clickListener);
		updateButton.setOnClickListener(clickListener);
		clearCacheButton.setOnClickListener(clickListener);
		
		// If the fragment is already visible when created, points may be requested both here and
		// from setUserVisibleHint.
		loadIntegral();
	}
	
	private View.OnClickListener clickListener = new View.OnClickListener() {
		public void onClick(View v) {
			// One listener serves the avatar and every button, and picks the action by view id.
			switch(v.getId()) {
			case R.id.my_headimg:
				showPhotoDialog();
				break;
			case R.id.my_btn_roles:
				Intent intent1 = new Intent(getActivity(), WActRolesList.class);
				intent1.putExtra("jumpCode", 1);
				startActivityWithAnim(intent1);
				break;
			case R.id.my_btn_kchb:
				Intent intent2 = new Intent(getActivity(), WActCurriculum.class);
				startActivityWithAnim(intent2);
				break;
			case R.id.my_btn_chpw:
				Intent intent3 = new Intent(getActivity(), WActChangePwd.class);
				startActivityWithAnim(intent3);
				break;
			case R.id.my_btn_yj:
				Intent intent4 = new Intent(getActivity(), WActYJFK.class);
				startActivityWithAnim(intent4);
				break;
			case R.id.my_btn_about:
				startActivityWithAnim(new Intent(getActivity(), AboutActivity.class));
				break;
			case R.id.my_btn_clearcacher:
				ImageLoader loader = ImageLoader.getInstance();
				// Clears both the memory and disk caches, so every image is fetched again the next
				// time it is displayed.
				loader.clearMemoryCache();
				loader.clearDiscCache();
				Toast.makeText(getActivity(), "清理完成...", Toast.LENGTH_LONG).show();
				break;
			case R.id.my_btn_updata:
				if(updateChecker == null)
					updateChecker = new UpdateManager(getActivity());
				Log.v("WFgmtMy", "checkUpdate is called UpdateManager.isEnd == " + UpdateManager.enabled);
				// When UpdateManager.enabled is false, only a toast appears and no check starts.
				// showToast is set before checkUpdate so this manual check reports its outcome.
				if(UpdateManager.enabled) {
					updateChecker.showToast = true;
					updateChecker.checkUpdate();
					Toast.makeText(getActivity(), "正在检查更新...", Toast.LENGTH_LONG).show();
				} else {
					Toast.makeText(getActivity(), "正在努力的请求...", Toast.LENGTH_SHORT).show();
				}
				break;
			case R.id.my_btn_exit:
				logout();
				break;
			default:
				break;
			}
		}
	};
	
	private void showPhotoDialog() {
		if(photoDialog == null) {
			photoDialog = new AlertDialog.Builder(getActivity())
			.setItems(new String[] {"相机", "相册"}, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					// which is the index into the items array: 0 is camera, anything else is
					// gallery.
					if(which == 0) {    //相机
						String status = Environment.getExternalStorageState();
						// The camera starts only when external storage is mounted; otherwise the
						// tap does nothing.
						if(status.equals(Environment.MEDIA_MOUNTED)) {  // 判断是否有SD卡
							try {
								photoFileName = "";
								// A new timestamp name for each capture keeps earlier photos from
								// being overwritten.
								photoFileName = new Date().getTime() + ".jpg";
								File fileDirectory = new File(WillingOXApp.externalFilesPath + "/photo/");
								if(!fileDirectory.exists()) fileDirectory.mkdirs();
								Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
								Uri imageFileUri = Uri.fromFile(new File(fileDirectory, photoFileName));
								// EXTRA_OUTPUT makes the camera write the image to this file. That
								// is why the camera result is read from the file path rather than
								// from the returned Intent.
								intent.putExtra(MediaStore.EXTRA_OUTPUT, imageFileUri);
								intent.putExtra("orientation", 0);
								startActivityForResult(intent, REQUEST_CAMERA);
							} catch(ActivityNotFoundException e) {
								
							}
						}
					} else {	//相册
						Intent intentFromGallery = new Intent();
						intentFromGallery.setAction(Intent.ACTION_PICK);
						intentFromGallery.setType("image/*"); // 设置文件类型
						startActivityForResult(intentFromGallery, REQUEST_PICK);
					}
				}
			})
			.create();
		}
		// The check keeps a repeated tap from showing the kept dialog twice.
		if(!photoDialog.isShowing()){
			photoDialog.show();
		}
	}
	
	// 提取裁剪后图片, 判断是相机还是相册
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		FragmentActivity activity = getActivity();
		if(requestCode == REQUEST_PICK && resultCode == Activity.RESULT_OK) {   //相册
			if(data != null) {
				Uri imageUri = data.getData();
				// A URI with an authority is resolved through the MediaStore DATA column to a file
				// path. A URI without one is passed on by its raw path.
				if(!TextUtils.isEmpty(imageUri.getAuthority())) {
					Cursor cursor = getActivity().getContentResolver().query(imageUri, new String[] { MediaStore.Images.Media.DATA }, null, null, null);
					if(null == cursor) {
						Toast.makeText(activity, "图片没找到", Toast.LENGTH_SHORT).show();
						return;
					}
					int dataIndex = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
					// If the cursor is empty or the DATA column is missing, a toast is shown and
					// processing stops. The cursor is closed on every path.
					if(!cursor.moveToFirst() || dataIndex < 0) {
						cursor.close();
						Toast.makeText(activity, "图片没找到", Toast.LENGTH_SHORT).show();
						return;
					}
					String imgPath = cursor.getString(dataIndex);
					cursor.close();
					
					Intent intent = new Intent(getActivity(), CropImageActivity.class);
					intent.putExtra("path", imgPath);
					startActivityForResult(intent, REQUEST_CROP);
				} else {
					Intent intent = new Intent(getActivity(), CropImageActivity.class);
					intent.putExtra("path", imageUri.getPath());
					startActivityForResult(intent, REQUEST_CROP);
				}
			}
			// The pick and camera branches return early so they never reach the crop check below.
			super.onActivityResult(requestCode, resultCode, data);
			return;
		}
		
		if(requestCode == REQUEST_CAMERA && resultCode == Activity.RESULT_OK) {
			// Rebuilds exactly the file the camera was told to write, using the static
			// photoFileName.
			File imagePath = new File(WillingOXApp.externalFilesPath + "/photo/", photoFileName);
			Intent intent = new Intent(getActivity(), CropImageActivity.class);
			intent.putExtra("path", imagePath.getAbsolutePath());
			startActivityForResult(intent, REQUEST_CROP);
			super.onActivityResult(requestCode, resultCode, data);
			return;
		}
		
		// The crop screen hands back the cropped path in the "path" extra. A cancelled crop or
		// null data is ignored.
		if(requestCode == REQUEST_CROP && resultCode == Activity.RESULT_OK && data != null) {
			uploadAvatar(data.getStringExtra("path"));
		}
		
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	private void uploadAvatar(String path) {
		// Network is checked before the wait dialog opens, so no dialog is left showing when
		// offline.
		if(!ResponseParser3.isNetworkAvailable(getActivity())) {
			Toast.makeText(getActivity(), "无网络,请检查网络是否打开!", Toast.LENGTH_SHORT).show();
			return;
		}
		showWaitDialog(getActivity(), "正在上传头像...");
		
		Map<String, String> textParams = new HashMap<String, String>();
		textParams.put("userid", WillingOXApp.currentUser.userid);
		
		// The multipart file part is always photo/growth_avatar.jpg under form field "fileMap",
		// sent with the userid text field.
		UpFormFiles file = new UpFormFiles("growth_avatar.jpg", new File(WillingOXApp.externalFilesPath + "/photo/growth_avatar.jpg"), "fileMap", "image/*");
		ArrayList<UpFormFiles> files = new ArrayList<UpFormFiles>();
		files.add(file);
		
		new HttpTask(ApiUrls.baseUrl + "mobileAp/uploadMyPhoto.shtml", textParams, files, new HttpTask.ResultListener() {
			public void onSuccess(Header[] headers, String data) {
				waitDialog.dismiss();
				try {
					JSONObject json = new JSONObject(data);
					int resultcode = json.getInt("resultcode");
					// resultcode 0 means success; any other code is turned into a message by
					// HttpTask.getErrorMessage.
					if(resultcode != 0) {
						Toast.makeText(getActivity(), HttpTask.getErrorMessage(resultcode), Toast.LENGTH_SHORT).show();
					} else {   // 保存用户信息 头像地址
						// The new photo URL is stored and persisted before the reload, so the
						// in-memory and saved user agree.
						WillingOXApp.currentUser.photo = json.getString("photo");
						WillingOXApp.saveUserData(WillingOXApp.currentUser);
						
						// 清除缓存并重新加载头像
						ImageLoader loader = ImageLoader.getInstance();
						// Clearing both caches makes the loader fetch the new image even if the
						// server returns the same URL.
						loader.clearMemoryCache();
						loader.clearDiscCache();
						ImageLoader.getInstance().displayImage(WillingOXApp.currentUser.photo, avatarView, WillingOXApp.displayOptions);
						broadcastUserInfoChanged();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			@Override
			public void onFailure(String Msg) {
				waitDialog.dismiss();
				Toast.makeText(getActivity(), Msg, Toast.LENGTH_SHORT).show();
			}
		});
	}
	
	// 用户信息改变之后, 重新登录并发送广播
	protected void broadcastUserInfoChanged() {
		// The stored account and password are re-sent to the login endpoint. The broadcast below
		// goes out at once, without waiting for that reply.
		reLogin(WillingOXApp.currentUser.userAcc, WillingOXApp.currentUser.userPwd);    //重新登入
		// 发送用户信息改变广播
		Intent broIntent = new Intent();
		// Receivers registered for this action string are told the user info changed.
		broIntent.setAction("com.att.userinfochange");
		getActivity().sendBroadcast(broIntent);
	}
	/**
	 * No wait dialog is shown here. The dismiss calls close whichever dialog the shared waitDialog
	 * field holds. When resultcode is 0, the raw login response is cached under the login path
	 * key, and failures are ignored.
	 */
	private void reLogin(final String mobile, final String pwd) {
		ArrayList<NameValuePair> nvps = new ArrayList<NameValuePair>();
		nvps.add(new BasicNameValuePair("mobile", mobile));
		nvps.add(new BasicNameValuePair("pwd", pwd));
		new HttpTask(ApiUrls.baseUrl + "mobileAp/login.shtml", nvps, new HttpTask.ResultListener() {
			@Override
			public void onSuccess(Header[] headers, String data) {
				waitDialog.dismiss();
				WillingOXApp.currentUser.userAcc = mobile;
				WillingOXApp.currentUser.userPwd = pwd;
				try {
					JSONObject jo = new JSONObject(data);
					int resultcode = jo.getInt("resultcode");
					if(resultcode == 0) {
						WillingOXApp.httpManager.saveCache("mobileAp/login.shtml", data);
					}
				} catch(JSONException e) {
					waitDialog.dismiss();
					e.printStackTrace();
				}
			}
			@Override
			public void onFailure(String msg) {
			}
		});
	}
	
	private void logout() {
		if(!ResponseParser3.isNetworkAvailable(getActivity())) {
			Toast.makeText(getActivity(), "无网络,请检查网络是否打开!", Toast.LENGTH_SHORT).show();
			return;
		}
		ArrayList<NameValuePair> nvps = new ArrayList<NameValuePair>();
		nvps.add(new BasicNameValuePair("mobile", WillingOXApp.currentUser.userAcc));
		nvps.add(new BasicNameValuePair("pwd", WillingOXApp.currentUser.userPwd));
		// Logout sends the stored account, password and the app's client id.
		nvps.add(new BasicNameValuePair("clientid", WillingOXApp.clientId));
		showWaitDialog(getActivity(), "正在退出登录...");
		new HttpTask(ApiUrls.baseUrl + "mobileAp/loginOut.shtml", nvps, new HttpTask.ResultListener() {
			@Override
			public void onSuccess(Header[] headers, String data) {
				waitDialog.dismiss();
				try {
					JSONObject jo = new JSONObject(data);
					int resultcode = jo.getInt("resultcode");
					if(resultcode != 0)
						Toast.makeText(getActivity(), HttpTask.getErrorMessage(resultcode), Toast.LENGTH_SHORT).show();
					else {
						// On success, the user is reset to an empty UserData, the saved user is
						// cleared, and isLogin is set false with a synchronous commit. The cached
						// login response and the rest of the HTTP cache are dropped, notification
						// 0 is cancelled, and the login screen opens.
						WillingOXApp.currentUser = new UserData();
						WillingOXApp.saveUserData(null);
						WillingOXApp.prefs.edit().putBoolean("isLogin", false).commit();
						WillingOXApp.httpManager.deleteCache("mobileAp/login.shtml");
						WillingOXApp.httpManager.clearCache();
						WillingOXApp.notificationManager.cancel(0); 	//取消状态栏上的通知
						Intent logoutTurnTo = new Intent(getActivity(), LoginActivity.class);
						startActivityWithAnim(logoutTurnTo);
					}
				} catch(JSONException e) {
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
	
	private void loadIntegral() {
		// When offline only a toast appears, and integralView keeps the last value shown.
		if(!ResponseParser3.isNetworkAvailable(getActivity())) {
			Toast.makeText(getActivity(), "无网络,请检查网络是否打开!", Toast.LENGTH_SHORT).show();
			return;
		}
		ArrayList<NameValuePair> nvps = new ArrayList<NameValuePair>();
		nvps.add(new BasicNameValuePair("userid", WillingOXApp.currentUser.userid));
		showWaitDialog(getActivity(), "获取积分...");
		new HttpTask(ApiUrls.baseUrl + "mobileAp/getIntegral.shtml", nvps, new HttpTask.ResultListener() {
			@Override
			public void onSuccess(Header[] headers, String data) {
				waitDialog.dismiss();
				try {
					JSONObject json = new JSONObject(data);
					int resultcode = json.getInt("resultcode");
					if(resultcode != 0) {
						Toast.makeText(getActivity(), HttpTask.getErrorMessage(resultcode), Toast.LENGTH_SHORT).show();
					} else {   // 保存积分
						// Points are read as a long, shown, then persisted with the rest of the
						// user data.
						WillingOXApp.currentUser.integral = json.getLong("integral");
						integralView.setText("积分 : " + WillingOXApp.currentUser.integral);
						WillingOXApp.saveUserData(WillingOXApp.currentUser);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			@Override
			public void onFailure(String Msg) {
				waitDialog.dismiss();
				Toast.makeText(getActivity(), Msg, Toast.LENGTH_SHORT).show();
			}
		});
	}
}
