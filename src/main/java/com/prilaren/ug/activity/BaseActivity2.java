/*
 * Abstract base activity that gives each screen shared plumbing: onCreate looks up the
 * application, registers a local broadcast receiver, saves the image directory into preferences
 * and builds an exit confirmation dialog. The receiver finishes the activity on the finished
 * action and passes other registered actions to onIntentReceived. The Back key and the exit
 * dialog's buttons share ApiConfig flags with the timer, so leaving the app stops the periodic
 * task and clears networkAvailable. The remaining members are helpers: loading and message
 * dialogs, animated navigation, background threads, distance and carrier lookups, and parsing of
 * JSON replies into TerminalResponse and TerminalResponse2 through Gson. Dialog-building methods
 * return Runnables that the caller runs on the UI thread, and each is also kept in a static field.
 */
package com.prilaren.ug.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v4.content.LocalBroadcastManager;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.prilaren.ug.R;
import com.prilaren.ug.config.ApiConfig;
import com.prilaren.ug.db.WillingOXApp;
import com.prilaren.ug.models.BasesModel;
import com.prilaren.ug.models.TerminalResponse;
import com.prilaren.ug.models.TerminalResponse2;
import com.prilaren.ug.net.MessageRepository;
import com.prilaren.ug.net.UserApi;
import com.prilaren.ug.utils.JsonUtils;
import com.prilaren.ug.utils.LocationStore2;
import com.prilaren.ug.views.ConfirmDialog;
import com.prilaren.ug.views.LoadingDialog;
import com.prilaren.ug.views.PhotoPickerDialog;

import lib.image.loader.ImageLoader2;

import java.io.File;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Activity基类，通过本地广播接收消息。
 */
public abstract class BaseActivity2 extends Activity implements View.OnClickListener {

	/**
	 * Each static dialog-task method stores the Runnable it returns here too;
	 * confirmDialogRunnable is shared by the four create…Task methods, so it only keeps the most
	 * recent one.
	 */
	public static Runnable messageDialogRunnable;
	public static Runnable intentDialogRunnable;
	public static Runnable pendingTask;
	public static Runnable confirmDialogRunnable;
	private WillingOXApp appInstance = null;
	/**
	 * Built on the first showWaitDialog call and reused afterwards; only its text changes between
	 * calls.
	 */
	protected Dialog waitDialog;
	/**
	 * Built lazily by showLoadingDialog; runInBackground checks it so the dialog is not shown
	 * twice, and onDestroy dismisses it.
	 */
	protected LoadingDialog loadingDialog;
	/**
	 * 应用实例。
	 */
	protected WillingOXApp app;

	/**
	 * Radius in metres; calculateDistance multiplies the central angle by it, so distances come
	 * out in metres.
	 */
	private static final double EARTH_RADIUS = 6378137.0;

	/**
	 * Actions messageReceiver is registered for: ACTION_FINISHED closes the receiving activity,
	 * and the other two go to onIntentReceived.
	 */
	public static final String ACTION_MESSAGE = "com.f150301d.willingox.act.MESSAGE_ACTION";
	public static final String ACTION_CHAT_MSG = "com.f150301d.willingox.act.CHAT_MSG_ACTION";
	public static final String ACTION_FINISHED = "com.f150301d.willingox.act.FINISHED_ACTION";

	/**
	 * Static and reassigned from ImageLoader2.getInstance(this) in every onCreate, so it holds the
	 * loader fetched by the most recently created activity.
	 */
	public static ImageLoader2 imageLoader;

	/* 消息接收 */
	public BroadcastReceiver messageReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {

			// Any activity that extends this class closes when ACTION_FINISHED is broadcast
			// locally; every other matching intent goes to the subclass hook.
			if (ACTION_FINISHED.equals(intent.getAction())) {
				finish();
			} else {
				onIntentReceived(intent);
			}
		}
	};

	/**
	 * Hook for subclasses; the default ignores message and chat broadcasts.
	 */
	public void onIntentReceived(Intent intent) {

	}

	public static final int STATE_IDLE = 0;
	public static final int STATE_ACTIVE = 1;

	/**
	 * Computed once when the class loads; onCreate writes it into preferences under the key
	 * sdPath.
	 */
	static public String imageDir = Environment.getExternalStorageDirectory().toString() + "/HongdaOfficeimage/";
	static public String pendingPath = "";

	public Handler handler = new Handler();
	public Handler uiHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			default:
				break;
			}
		};
	};

	/**
	 * Shows the loading dialog only if none is visible, then starts the runnable on a new thread.
	 * The dialog stays up until dismissLoading or onDestroy runs, and workThread keeps only the
	 * most recently started thread.
	 */
	public void runInBackground(Runnable runnable) {

		if (loadingDialog == null || !loadingDialog.isShowing()) {
			showLoading("正在加载数据...");
		}
		workThread = new Thread(runnable);
		workThread.start();
	}

	/**
	 * Same as runInBackground but shows no loading dialog.
	 */
	public void runInThread(Runnable runnable) {

		workThread = new Thread(runnable);
		workThread.start();
	}

	public Thread workThread;
	public Boolean connected = false;
	/**
	 * Runs timerTask once startTimer is called; stopTimer cancels it and sets it to null.
	 */
	public Timer timer = new Timer();
	private UserApi requestHelper = new UserApi();
	private MessageRepository responseHelper = new MessageRepository();

	int counter = 0;
	/**
	 * Runs on the Timer's own thread, so it only posts a message with what 1 to timerHandler,
	 * which handles it on the looper of the thread that constructed this activity.
	 */
	TimerTask timerTask = new TimerTask() {

		public void run() {

			Message message = new Message();
			message.what = 1;
			timerHandler.sendMessage(message);
		}
	};

	Handler timerHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			default:
				break;
			}
		};
	};

	/**
	 * Static, so it is bound to the looper of the thread that first loaded this class;
	 * showToastOnUi posts through it.
	 */
	public static Handler mainHandler = new Handler();
	Activity toastActivity;
	String toastMessage;
	Button button;
	/**
	 * Reads toastActivity and toastMessage when it runs, not when it is posted, so two
	 * showToastOnUi calls made before it runs both show the second message.
	 */
	Runnable toastRunnable = new Runnable() {

		@Override
		public void run() {

			Toast.makeText(toastActivity, toastMessage, Toast.LENGTH_SHORT).show();
		}
	};

	public double latitude;
	public double longitude;

	LocationStore2 prefsHelper;

	/* 电池电量接收 */
	class BatteryReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {

			// Only battery-changed intents update the fields, and 0 and 100 are used when an extra
			// is missing; for example, level 57 with scale 100 means 57 percent charge.
			if (Intent.ACTION_BATTERY_CHANGED.equals(intent.getAction())) {
				batteryLevel = intent.getIntExtra("level", 0);
				batteryScale = intent.getIntExtra("scale", 100);
			}
		}
	}

	LocalBroadcastManager broadcastManager;
	int batteryLevel = 0;
	int batteryScale = 0;

	private LayoutInflater inflater;
	private Context context;
	public PhotoPickerDialog photoDialog;
	private Dialog exitDialog;
	private View exitView;
	private Button sureButton, cancelButton;
	private TextView contentText;
	public AlertDialog customDialog;
	private Activity self;
	/**
	 * Setup order is: image loader, application, broadcast manager and receiver, audio service,
	 * preferences, then the exit dialog inflated from exit_dialog. Both exit dialog buttons use
	 * this class as their click listener, so a subclass that overrides onClick must call super for
	 * the exit flow to keep working.
	 */
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		self = this;

		imageLoader = ImageLoader2.getInstance(this);
		app = (WillingOXApp) getApplication();
		broadcastManager = LocalBroadcastManager.getInstance(this);
		// Must follow the line above, because registerReceivers does nothing while
		// broadcastManager is null.
		registerReceivers();

		audioManager = (AudioManager) getSystemService(AUDIO_SERVICE);

		preferences = getSharedPreferences("sharedidawash", Context.MODE_PRIVATE);
		// commit writes synchronously, so the path is stored before onCreate continues, and it is
		// written again on every creation.
		preferences.edit().putString("sdPath", imageDir).commit();
		prefsHelper = new LocationStore2();

		inflater = LayoutInflater.from(this);
		exitView = inflater.inflate(R.layout.exit_dialog, null);
		
		contentText = (TextView) exitView.findViewById(R.id.tv_content);	
		sureButton = (Button) exitView.findViewById(R.id.btn_sure);
		cancelButton = (Button) exitView.findViewById(R.id.btn_cancel);
		
		sureButton.setOnClickListener(this);
		cancelButton.setOnClickListener(this);
		exitDialog = new Dialog(this, R.style.exitDialog);
		exitDialog.setContentView(exitView);
	}

	/**
	 * Alternative setup path that calls Activity.onCreate directly and skips this class's
	 * onCreate, so the receiver, preferences and exit dialog are not created here. Instead it
	 * registers the activity and the given handler with the application.
	 */
	protected void initApp(Bundle savedInstanceState, Activity activity, Handler h) {
		super.onCreate(savedInstanceState);

		WillingOXApp.addActivity(activity);
		WillingOXApp app = getApp(this);
		app.registerHandler(h);
	}

	/**
	 * Registers messageReceiver for the three actions; onDestroy unregisters it.
	 */
	public void registerReceivers() {

		if (broadcastManager != null) {
			IntentFilter filter = new IntentFilter();
			filter.setPriority(1000);
			filter.addAction(ACTION_MESSAGE);
			filter.addAction(ACTION_FINISHED);
			filter.addAction(ACTION_CHAT_MSG);

			broadcastManager.registerReceiver(messageReceiver, filter);
		}
	}

	/**
	 * 显示等待框
	 * 
	 * @param context
	 * @param msg
	 */
	public void showWaitDialog(Context context, String msg) {

		// The dialog is created once with whichever context the first call passes and is reused
		// after that, even if a later call passes a different context; each call only changes the
		// text.
		if (waitDialog == null) {
			waitDialog = new Dialog(context, R.style.waitDialog);
			waitDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			waitDialog.setContentView(R.layout.waitingdialg_lay);
			waitDialog.setCanceledOnTouchOutside(false);
		}

		TextView tvText = (TextView) waitDialog.findViewById(R.id.waiting_tv_text);
		tvText.setText(msg);

		waitDialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);

		waitDialog.setCanceledOnTouchOutside(false);
		waitDialog.show();
	}

	/**
	 * Confirm opens LoginActivity on top of acty without finishing it; cancel just closes the
	 * prompt.
	 */
	public void showLoginPrompt(final Activity acty) {
		ConfirmDialog.DialogBuilder alert = new ConfirmDialog.DialogBuilder(acty).setTitle("温馨提示").setMessage("请先登录或注册！")
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						//启动登录界面
						BaseActivity2.this.startActivityKeep(acty, LoginActivity.class);
						dialog.dismiss();
					}
				}).setNegativeButton("取消", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
		ConfirmDialog newDialog = alert.create();
		newDialog.show();
	}

	public void startActivityWithAnim(Intent intent) {
		startActivity(intent);
		// overridePendingTransition applies to the transition just requested, so it has to follow
		// startActivity directly.
		overridePendingTransition(R.anim.act_dync_in_from_right, R.anim.act_dync_out_to_left);
	}

	public void startActivityForResultWithAnim(Intent intent, int requestCode) {
		startActivityForResult(intent, requestCode);
		overridePendingTransition(R.anim.act_dync_in_from_right, R.anim.act_dync_out_to_left);
	}

	/**
	 * 使用渐显渐隐动画返回上一个Activity
	 */

	public void finishWithAnim() {
		this.finish();
		// Called after finish so the slide-back animation replaces the default closing transition.
		overridePendingTransition(R.anim.act_dync_in_from_left, R.anim.act_dync_out_to_right);
	}

	/**
	 * 子类重写此方法表明Action需要登录
	 * 
	 * @return
	 */
	protected boolean needsLogin() {
		return false;
	}

	/**
	 * 获取应用实例。
	 * 
	 * @param context
	 * @return
	 */
	public WillingOXApp getApp(Context context) {
		// Casts the context to Activity, so passing any other kind of context throws
		// ClassCastException.
		return (WillingOXApp) ((Activity) context).getApplication();
	}

	/**
	 * 返回请求参数，默认为空。
	 */
	protected Map<String, String> getRequestParams() {
		return new HashMap<String, String>();
	}

	/**
	 * 根据约定，resultCode==0为成功。
	 * 
	 * @param resultCode
	 * @return
	 */
	public boolean isSuccessCode(String resultCode) {
		// Compares strings exactly, so null, "00" or " 0" all count as failure.
		return "0".equals(resultCode);
	}

	/**
	 * 子类可重写此方法处理结果。
	 * 
	 * @param result
	 */
	public void onResultHandled(Object result) {

	}

	/**
	 * 跳转到指定的Activity类并关闭当前Activity
	 * 
	 * @param thisActivity 当前的Activity
	 * @param targetClass 跳转的目标Activity
	 * 
	 */
	public void startActivityAndFinish(Activity thisActivity, Class<?> targetClass) {
		thisActivity.startActivity(new Intent(thisActivity, targetClass));
		overridePendingTransition(R.anim.activity_enter_from_right, R.anim.activity_exit_to_left);
		// The target is started before the caller finishes, so the caller is taken off the back
		// stack and Back does not return to it.
		thisActivity.finish();
	}

	/**
	 * Like startActivityAndFinish, but thisActivity stays on the back stack.
	 */
	public void startActivityKeep(Activity thisActivity, Class<?> targetClass) {
		thisActivity.startActivity(new Intent(thisActivity, targetClass));
		overridePendingTransition(R.anim.activity_enter_from_right, R.anim.activity_exit_to_left);
	}

	/**
	 * 跳转到指定的Activity类
	 * 
	 * @param thisActivity 当前的Activity
	 * @param targetClass 跳转的目标Activity
	 * 
	 */
	public void startActivityPushUp(Activity thisActivity, Class<?> targetClass) {
		thisActivity.startActivity(new Intent(thisActivity, targetClass));
		overridePendingTransition(R.anim.push_up_in, R.anim.activity_exit_to_left);
	}

	public void showLoading(String message) {
		showLoadingDialog(message);
	}

	/**
	 * 显示加载对话框
	 * 
	 * @param message
	 */
	public void showLoadingDialog(CharSequence message) {
		// Built on first use and then reused for every later call.
		if (loadingDialog == null) {
			loadingDialog = LoadingDialog.createDialog(this);
			loadingDialog.setMessage("正在加载中...");
		}
		loadingDialog.show();
	}

	/**
	 * 显示自定义提示对话框
	 * 
	 * @param context
	 */
	public void showCustomDialog(final Context context) {
		// The layout is set on the window after show, because AlertDialog installs its window
		// content during show. The dialog cannot be cancelled, so its negative button is the only
		// way out, and that button also sets ApiConfig.autoLogin.
		customDialog = new AlertDialog.Builder(context).create();
		customDialog.setCancelable(false);
		customDialog.show();
		customDialog.getWindow().setContentView(R.layout.custom_dialog_layout);

		customDialog.getWindow().findViewById(R.id.negativeButton).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				customDialog.cancel();
				ApiConfig.autoLogin = true;
			}
		});

	}

	@Override
	protected void onRestart() {
		super.onRestart();
	}

	/**
	 * The argument is used as the Timer period in milliseconds, starting now; for example, 5000
	 * runs timerTask every 5 s. Any failure is caught and clears ApiConfig.networkAvailable,
	 * including scheduling the same task twice or calling after stopTimer has cancelled and
	 * cleared the timer.
	 */
	public void startTimer(int second) {
		try {
			timer.scheduleAtFixedRate(timerTask, new Date(), second);
		} catch (Exception e) {
			e.printStackTrace();
			ApiConfig.networkAvailable = false;
		}
	}

	/**
	 * The timerTask check makes a second call do nothing; a cancelled TimerTask and Timer cannot
	 * be scheduled again.
	 */
	public void stopTimer() {
		if (timerTask != null) {

			timerTask.cancel();
			timerTask = null;
			timer.cancel();
			timer.purge();
			timer = null;
		}
	}

	public void onPrepare() {

	}

	public void onSetup() {

	}

	public void onReload() {

	}

	public void onRefresh() {

	}

	/**
	 * Lets worker threads show a toast by handing the work to mainHandler through the shared toast
	 * fields.
	 */
	public void showToastOnUi(Activity acty, String message) {
		toastActivity = acty;
		toastMessage = message;
		mainHandler.post(toastRunnable);
	}

	SharedPreferences preferences;

	AudioManager audioManager;

	@Override
	protected void onDestroy() {
		System.gc();
		Runtime.getRuntime().gc();
		// The loading dialog is dismissed before the window goes away, and the receiver is
		// unregistered so broadcasts no longer reach a destroyed activity.
		dismissLoading();
		if (broadcastManager != null) {
			broadcastManager.unregisterReceiver(messageReceiver);
		}
		super.onDestroy();
	}

	/**
	 * Only the first Back press (repeat count 0) is handled here, and it always returns true.
	 * Logged-in users see the exit confirmation; other users stop the timer when networkAvailable
	 * is set and then finish. Repeated Back events and other keys go to the default handling.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean flag = true;
		if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0)) {
			if (ApiConfig.loggedIn) {
				contentText.setText("确定退出系统吗？");	
				cancelButton.setVisibility(View.VISIBLE);
				exitDialog.show();
			} else {
				if(ApiConfig.networkAvailable){
					stopTimer();
					ApiConfig.networkAvailable = false;
				}

				finish();
			}
		} else {
			flag = super.onKeyDown(keyCode, event);
		}
		return flag;
	}

	public void dismissLoading() {
		if (loadingDialog != null) {
			loadingDialog.dismiss();
		}
	}

	/**
	 * Returns a Runnable and shows nothing by itself; the caller must run it on the UI thread. The
	 * context must be an Activity because the click handler casts it, and failures from show are
	 * caught and printed.
	 */
	public static Runnable showMessageDialog(final Context context, final String msg) {

		return messageDialogRunnable = new Runnable() {

			@Override
			public void run() {

				try {
					new AlertDialog.Builder(context).setTitle("消息提示!").setMessage(msg)
							.setPositiveButton("确定", new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog, int which) {

									if (context != null && !((Activity) context).isFinishing()) {
										dialog.dismiss();
									}
								}
							}).show();
				} catch (Exception e) {

					e.printStackTrace();
				}
			}
		};
	}

	/**
	 * Same pattern as showMessageDialog, but OK also starts targetActivity, and only when the
	 * Activity is not finishing.
	 */
	public static Runnable showMessageDialogThenStart(final Context context, final String msg,
			final Intent targetActivity) {

		return intentDialogRunnable = new Runnable() {

			@Override
			public void run() {

				try {
					new AlertDialog.Builder(context).setTitle("标题").setMessage(msg)
							.setPositiveButton("确定", new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog, int which) {

									if (context != null && !((Activity) context).isFinishing()) {
										dialog.dismiss();
										context.startActivity(targetActivity);
									}
								}
							}).show();
				} catch (Exception e) {

					e.printStackTrace();
				}
			}
		};
	}

	/**
	 * Request code 1 is the gallery pick and 2 is the camera capture; results come back to
	 * onActivityResult with those codes.
	 */
	public void showPhotoPicker() {

		photoDialog = new PhotoPickerDialog.Builder(this).setTitle("设置图像...")
				.setPositiveButton("相册", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface arg0, int arg1) {

						arg0.dismiss();
						Intent intent = new Intent(Intent.ACTION_PICK, null);
						intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
						startActivityForResult(intent, 1);
					}
				}).setNegativeButton("拍照", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface arg0, int arg1) {

						arg0.dismiss();
						Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

						// The camera writes to one fixed file at the external storage root, so
						// each new photo replaces the previous one.
						intent.putExtra(MediaStore.EXTRA_OUTPUT,
								Uri.fromFile(new File(Environment.getExternalStorageDirectory(), "xiaoma.jpg")));

						startActivityForResult(intent, 2);
					}
				}).create();

		photoDialog.show();
	}

	/**
	 * 当前网络服务是否可用
	 * 
	 * @return
	 */
	public boolean isNetworkAvailable() {
		// Returns false when no network is active or when the active one reports it is
		// unavailable.
		ConnectivityManager connMgr = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
		if (networkInfo == null || !networkInfo.isAvailable()) {
			return false;
		} else {
			return true;
		}
	}

	/**
	 * 通过此函数来手动释放每个view所占的内存
	 * 
	 * @param view
	 * 
	 */
	public void unbindDrawables(View view) {
		// Clearing the background callback stops the drawable from keeping a reference to its
		// view. Children are handled depth-first before removeAllViews detaches them; only
		// backgrounds are released.
		if (view.getBackground() != null) {
			view.getBackground().setCallback(null);
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				unbindDrawables(((ViewGroup) view).getChildAt(i));
			}
			((ViewGroup) view).removeAllViews();
		}
	}

	/**
	 * 计算地球上任意两点(经纬度)距离
	 * 
	 * @param longitude1 第一点经度
	 * @param latitude1 第一点纬度
	 * @param longitude2 第二点经度
	 * @param latitude2 第二点纬度
	 * @return 返回距离 单位：米
	 */

	public static double calculateDistance(double longitude1, double latitude1, double longitude2, double latitude2) {
		// Haversine formula: a and b are the latitude and longitude differences in radians, and s
		// becomes the central angle between the points. Note that longitude comes before latitude
		// in the parameters. Example: (0, 0) and (1, 0) give b = π/180 ≈ 0.0174533, and multiplied
		// by EARTH_RADIUS that is about 111319.490793 m.
		double Lat1 = rad(latitude1); // 纬度
		double Lat2 = rad(latitude2);
		double a = Lat1 - Lat2; // 两点纬度之差
		double b = rad(longitude1) - rad(longitude2); // 经度之差

		double s = 2 * Math.asin(Math.sqrt(Math.pow(Math.sin(a / 2), 2) + Math.cos(Lat1) * Math.cos(Lat2)
				* Math.pow(Math.sin(b / 2), 2)));// 计算两点距离的公式
		s = s * EARTH_RADIUS;// //弧长乘地球半径, 返回单位: 米
		// Rounds to four decimal places; for example, 111319.490793 becomes 111319.4908.
		s = Math.round(s * 10000) / 10000.0;
		return s;
	}

	private static double rad(double d) {
		return d * Math.PI / 180.0;
	}

	/**
	 * 获取手机网络归属地
	 * 返回2：中国移动，
	 * 返回1：中国联通，
	 * 返回3：中国电信，
	 * 返回0：Unknow
	 * @return
	 */
	public int getCarrierType() {
		// Compares the SIM operator code (MCC followed by MNC) from getSimOperator against four
		// fixed values; null or any other code returns 0.
		String OperatorNumber = "0";
		TelephonyManager telephonyManager = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
		OperatorNumber = telephonyManager.getSimOperator();
		if (OperatorNumber != null) {
			if (OperatorNumber.equals("46000") || OperatorNumber.equals("46002")) {
				// 中国移动
				return 2;
			} else if (OperatorNumber.equals("46001")) {
				// 中国联通
				return 1;
			} else if (OperatorNumber.equals("46003")) {
				// 中国电信
				return 3;
			}
		}

		return 0;
	}

	@Override
	public void onClick(View v) {
		// The sure case falls through into the cancel case; the dialog has already been dismissed
		// by then, so the cancel check does nothing.
		switch (v.getId()) {
		case R.id.btn_sure:

			if (exitDialog != null && exitDialog.isShowing()) {
				exitDialog.dismiss();
				
				if(ApiConfig.networkAvailable){
					stopTimer();
					ApiConfig.networkAvailable = false;
				}

				finish();
				// After this activity finishes, every activity registered with AppManager is
				// finished and the process ends.
				AppManager.getInstance().exitApp();
			}
		case R.id.btn_cancel:

			if (exitDialog != null && exitDialog.isShowing()) {
				exitDialog.dismiss();
			}

			break;
		}
	}
	
	public void logDebug(String msg1, String msg2) {
		// Each message goes both to standard output and to logcat at error level under the FJHD
		// tag.
		System.out.println(msg1 + "----" + msg2);
		Log.e("FJHD", msg1 + "----" + msg2);
	}
	
	/**
	 * 设置事件监听
	 * @param listener
	 */
	private void bindCheckListener(CompoundButton.OnCheckedChangeListener listener){

	}
	
	/**
	 * Cannot be cancelled, so only the OK button closes it; call it on the UI thread.
	 */
	public void showAlert(String title,String message) {

		AlertDialog.Builder builder = new AlertDialog.Builder(this) //
				.setTitle(title) //
				.setMessage(message) //
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
		builder.setCancelable(false);
		builder.show();
	}
	
	public TerminalResponse parseTerminalResponse(String response) throws Exception {

		Gson gson = new Gson();
		// The placeholder object is replaced by Gson's result, which maps the top-level fields of
		// the whole reply onto TerminalResponse.
		TerminalResponse resp = new TerminalResponse();
		resp = gson.fromJson(response, TerminalResponse.class);

		return resp;
	}

	public Object parseData(String response, Class<?> className) throws JSONException {

		// getJSONObject throws JSONException when data is missing or is not an object, and the
		// exception passes to the caller. Otherwise data is turned back into text and mapped by
		// Gson; for example, {"data":{"id":3}} gives className filled from {"id":3}.
		Object data = new Object();
		Gson gson = new Gson();
		JSONObject json = new JSONObject(response);
		JSONObject jsondata = json.getJSONObject("data");
		if (jsondata != null && !"".equals(jsondata)) {
			String jsonObject = "" + jsondata;
			data = gson.fromJson(jsonObject, className);
		} else {
			data = new Object();
		}
		return data;
	}

	/**
	 * getJSONArray throws JSONException when data is missing or is not an array; otherwise
	 * JsonUtils.toList converts each element to className.
	 */
	@SuppressWarnings("unchecked")
	public List parseDataList(String response, Class<?> className) throws JSONException {

		@SuppressWarnings("rawtypes")
		List list = new ArrayList();
		Gson gson = new Gson();
		JSONObject json = new JSONObject(response);
		JSONArray jsondata = json.getJSONArray("data");
		if (jsondata != null && !"".equals(jsondata)) {
			list = JsonUtils.toList(className, jsondata);
		} else {
			String obj = "" + jsondata;
			list.add(gson.fromJson(obj, className));
		}
		return list;
	}

	/**
	 * 解析单个业务对象（解析单个，把响应和业务对象一起返回）
	 * 
	 * @param response
	 * @param className
	 * @return
	 * @throws Exception
	 */
	public TerminalResponse parseResponse(String response, Class<?> className) throws Exception {

		// Parses the text twice: first the envelope, then the data object, which replaces the
		// envelope's data. Null or empty input does not throw; it returns resultcode "2" with an
		// error reason, which isSuccessCode treats as failure. JSON errors go to the caller.
		TerminalResponse resp = new TerminalResponse();
		if (response != null && !"".equals(response)) {
			resp = parseTerminalResponse(response);
			Object data = parseData(response, className);
			resp.setData(data);
		} else {
			resp.setResultcode("2");
			resp.setReason("执行出错!");
		}

		return resp;
	}

	public TerminalResponse parseResponseList(String response, Class<?> className) throws Exception {

		// List version of parseResponse: data becomes a List built by parseDataList.
		TerminalResponse resp = new TerminalResponse();
		if (response != null && !"".equals(response)) {
			resp = parseTerminalResponse(response);
			@SuppressWarnings("rawtypes")
			List data = parseDataList(response, className);
			resp.setData(data);
		} else {
			resp.setResultcode("2");
			resp.setReason("执行出错!");
		}

		return resp;
	}

	@SuppressWarnings({ "rawtypes", "unchecked" })
	public TerminalResponse2 parseGenericResponse(String response, Class cls) {

		// Builds the runtime type TerminalResponse2<cls> so Gson fills the generic data field with
		// cls instances. If parsing throws, the error is printed and the empty TerminalResponse2
		// created here is returned; empty input gets code "2".
		TerminalResponse2 dataResponse = new TerminalResponse2();
		Gson gson = new Gson();

		if (response != null && !"".equals(response)) {
			try {
				Type type = BaseActivity2.newParameterizedType(TerminalResponse2.class, cls);
				dataResponse = gson.fromJson(response, type);
				dataResponse.getData();

			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			dataResponse.setCode("2");
			dataResponse.setReason("执行出错!");
		}

		return dataResponse;
	}

	/**
	 * Minimal ParameterizedType with no owner type; rawType TerminalResponse2 with argument X
	 * describes TerminalResponse2<X> to Gson.
	 */
	@SuppressWarnings({ "unused", "rawtypes" })
	static ParameterizedType newParameterizedType(final Class rawType, final Type... typeArguments) {
		return new ParameterizedType() {
			public Type getRawType() {
				return rawType;
			}

			public Type[] getActualTypeArguments() {
				return typeArguments;
			}

			public Type getOwnerType() {
				return null;
			}
		};
	}

	public Gson gson = new Gson();

	/**
	 * 请求主页信息
	 * 
	 * @param homeInfoResponse
	 * @return
	 */
	public TerminalResponse loadHomeInfo(String homeInfoResponse) {
		// On success it also copies resultcode into the resultCode field. If the first parse
		// throws, it parses the same text again; a second failure is printed, and the empty
		// TerminalResponse is returned.
		TerminalResponse homeInfo = new TerminalResponse();
		BasesModel base = new BasesModel();
		try {
			homeInfo = parseResponse(homeInfoResponse, BasesModel.class);

			base = (BasesModel) homeInfo.getData();
			logDebug("获取主页信息", homeInfo.getResultcode() + homeInfo.getReason());
			resultCode = homeInfo.getResultcode();
		} catch (Exception e) {
			try {
				homeInfo = parseResponse(homeInfoResponse, BasesModel.class);

			} catch (Exception e1) {
				e1.printStackTrace();
			}

		}

		return homeInfo;
	}

	/**
	 * Set by loadHomeInfo from the last home reply it parsed successfully.
	 */
	public String resultCode;
	public String failMessage = "执行失败!";

	/**
	 * 直接跳转页面
	 * 
	 * @param thisActivity
	 * @param targetClass
	 */
	public static void startActivityDirect(Activity thisActivity, Class<?> targetClass) {
		// Static and with no transition override, so it works for any activity passed in.
		thisActivity.startActivity(new Intent(thisActivity, targetClass));
	}

	/**
	 * 创建一个显示信息并确定的对话框任务
	 * 
	 * @param context
	 * @param title
	 * @param msg
	 * @param buttonText
	 * @return
	 */
	public Runnable createConfirmTask(final Context context, final String title, final String msg,
			final String buttonText) {

		// Like showMessageDialog but with the caller's title and button text; the Runnable is also
		// stored in the shared confirmDialogRunnable.
		return confirmDialogRunnable = new Runnable() {

			@Override
			public void run() {

				try {
					new AlertDialog.Builder(context).setTitle(title).setMessage(msg)
							.setPositiveButton(buttonText, new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog, int which) {

									if (context != null && !((Activity) context).isFinishing()) {
										dialog.dismiss();
									}
								}
							}).show();
				} catch (Exception e) {

					e.printStackTrace();
				}
			}
		};
	}

	/**
	 * 创建一个弹出选择对话框并跳转页面的任务
	 * 
	 * @param context
	 * @param title
	 * @param msg
	 * @param okText
	 * @param cancelText
	 * @param thisActivity
	 * @param targetClass
	 * @return
	 */
	public Runnable createChoiceTask(final Context context, final String title, final String msg, final String okText,
			final String cancelText, final Activity thisActivity, final Class<?> targetClass) {

		// OK finishes thisActivity and opens targetClass; cancel only closes. The dialog stays
		// cancelable, so Back closes it without navigating.
		return confirmDialogRunnable = new Runnable() {

			@Override
			public void run() {

				try {
					new AlertDialog.Builder(context).setTitle(title).setMessage(msg)
							.setPositiveButton(okText, new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog, int which) {

									if (context != null && !((Activity) context).isFinishing()) {
										dialog.dismiss();
										startActivityAndFinish(thisActivity, targetClass);
									}
								}
							}).setNegativeButton(cancelText, new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog, int which) {

									if (context != null && !((Activity) context).isFinishing()) {
										dialog.dismiss();
									}
								}
							}).show();
				} catch (Exception e) {

					e.printStackTrace();
				}
			}
		};
	}

	/**
	 * 创建一个弹出选择对话框并跳转页面的任务
	 * 
	 * @param context
	 * @param title
	 * @param msg
	 * @param okText
	 * @param cancelText
	 * @param thisActivity
	 * @param targetClass
	 * @param secondClass
	 * @return
	 */
	public Runnable createDualChoiceTask(final Context context, final String title, final String msg,
			final String okText, final String cancelText, final Activity thisActivity, final Class<?> targetClass,
			final Class<?> secondClass) {

		// Both buttons finish thisActivity and navigate, OK to targetClass and cancel to
		// secondClass; setCancelable(false) stops Back from closing the dialog, so the user has to
		// pick one.
		return confirmDialogRunnable = new Runnable() {

			@Override
			public void run() {

				try {
					AlertDialog.Builder builder = new AlertDialog.Builder(context).setTitle(title).setMessage(msg)
							.setPositiveButton(okText, new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog, int which) {

									if (context != null && !((Activity) context).isFinishing()) {
										dialog.dismiss();
										startActivityAndFinish(thisActivity, targetClass);
									}
								}
							}).setNegativeButton(cancelText, new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog, int which) {

									if (context != null && !((Activity) context).isFinishing()) {
										dialog.dismiss();
										startActivityAndFinish(thisActivity, secondClass);
									}
								}
							});
					builder.setCancelable(false);
					builder.show();
				} catch (Exception e) {

					e.printStackTrace();
				}
			}
		};
	}

	/**
	 * 创建一个弹出选择对话框并跳转页面的任务
	 * 
	 * @param context 消息框上下文
	 * @param title 标题
	 * @param msg 消息正文
	 * @param okText 按纽1文字
	 * @param cancelText 按纽2文字
	 * @param thisActivity 当前Activity
	 * @param targetClass 跳转类
	 * @return
	 */
	public Runnable createNegativeNavTask(final Context context, final String title, final String msg,
			final String okText, final String cancelText, final Activity thisActivity, final Class<?> targetClass) {

		// The reverse of createChoiceTask: the positive button only closes, and the negative one
		// finishes thisActivity and opens targetClass. Back cannot close it.
		return confirmDialogRunnable = new Runnable() {

			@Override
			public void run() {

				try {
					AlertDialog.Builder builder = new AlertDialog.Builder(context).setTitle(title).setMessage(msg)
							.setPositiveButton(okText, new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog, int which) {

									if (context != null && !((Activity) context).isFinishing()) {
										dialog.dismiss();
									}
								}
							}).setNegativeButton(cancelText, new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog, int which) {

									if (context != null && !((Activity) context).isFinishing()) {
										dialog.dismiss();
										startActivityAndFinish(thisActivity, targetClass);
									}
								}
							});
					builder.setCancelable(false);
					builder.show();
				} catch (Exception e) {

					e.printStackTrace();
				}
			}
		};
	}
}
