/*
 * Abstract base activity that gives screens shared lifecycle wiring, dialogs, navigation
 * animations, background-thread helpers and logout handling. onCreate registers the activity and
 * its message handler with the application, then subscribes a local broadcast receiver; onDestroy
 * unsubscribes it. Broadcasts with the finish action close the activity, and all others go to
 * onIntentReceived for subclasses to override. Dialog helpers either act at once or return
 * Runnables that build the dialog when posted, kept in static fields that each call overwrites.
 * Login state lives in static fields and shared preferences on the application class, which both
 * logout methods reset in the same order.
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
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.LocalBroadcastManager;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.TextView;
import android.widget.Toast;

import lib.image.loader.ImageLoader2;

import com.prilaren.ug.R;
import com.prilaren.ug.db.WillingOXApp;
import com.prilaren.ug.models.UserData;
import com.prilaren.ug.views.ConfirmDialog;
import com.prilaren.ug.views.LoadingDialog;

import java.util.HashMap;
import java.util.Map;

public abstract class BaseActivity extends FragmentActivity {

	/**
	 * Action for general messages; it is one of three actions the receiver filter accepts, and it
	 * is passed on to onIntentReceived.
	 */
	public static final String MESSAGE_ACTION = "com.f150301d.willingox.act.MESSAGE_ACTION";

	public static final String CHAT_MSG_ACTION = "com.f150301d.willingox.act.CHAT_MSG_ACTION";

	/**
	 * Broadcasting this action locally finishes every subscribed activity, because the receiver
	 * calls finish instead of onIntentReceived.
	 */
	public static final String FINISHED_ACTION = "com.f150301d.willingox.act.FINISHED_ACTION";

	public static final int FLAG_OFF = 0;
	public static final int FLAG_ON = 1;

	public static String currentText = "";

	/**
	 * Static, so one handler is shared by all instances; showToast posts through it.
	 */
	public static Handler mainHandler = new Handler();

	public AlertDialog alertDialog;

	private LoadingDialog loadingDialog;

	private WillingOXApp appInstance = null;

	private Activity currentActivity;

	protected WillingOXApp app;

	AudioManager audioManager;

	LocalBroadcastManager broadcastManager;

	protected Dialog waitDialog;

	/**
	 * Created when the instance is built, so it is bound to the looper of the thread that builds
	 * the activity.
	 */
	public Handler handler = new Handler();

	/**
	 * Registered with the application in onCreate; every message type falls to the default branch
	 * and is ignored, so messages sent here have no effect unless a subclass replaces the handler
	 * before onCreate.
	 */
	public Handler messageHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			default:
				return;
			}
		}
	};

	/**
	 * Holds only the most recently started thread; each call to runInBackground or runInThread
	 * replaces it.
	 */
	public Thread workerThread;

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		android.support.f.b_2.a(this);
		super.onCreate(savedInstanceState);
		// Registration with the application comes before the receiver is subscribed, so the
		// activity is known to the application as soon as it exists.
		WillingOXApp.addActivity(this);
		getApp(this).registerHandler(messageHandler);
		this.currentActivity = BaseActivity.this;
		loader = ImageLoader2.getInstance(this);
		app = (WillingOXApp) this.getApplication();
		// This must be set before registerMessageReceiver runs, because that method does nothing
		// while the manager is null.
		broadcastManager = LocalBroadcastManager.getInstance(this);
		this.registerMessageReceiver();
		audioManager = (AudioManager) this.getSystemService(Context.AUDIO_SERVICE);
	}

	/**
	 * This calls the superclass onCreate without this class's own steps. No receiver or image loader
	 * is set up.
	 */
	protected void initActivity(Bundle savedInstanceState, Activity act, Handler handler) {
		super.onCreate(savedInstanceState);
		WillingOXApp.addActivity(act);
		getApp(this).registerHandler(handler);
		audioManager = (AudioManager) this.getSystemService(Context.AUDIO_SERVICE);
	}

	@Override
	protected void onDestroy() {
		// The manager is null when a subclass used initActivity, which never registers the
		// receiver, so this check avoids unregistering a receiver that was never added.
		if (broadcastManager != null) {
			broadcastManager.unregisterReceiver(this.messageReceiver);
		}
		super.onDestroy();
	}


	/**
	 * Runs on the main thread for local broadcasts; the finish check runs first, so
	 * onIntentReceived never sees the finish action.
	 */
	public BroadcastReceiver messageReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (BaseActivity.FINISHED_ACTION.equals(intent.getAction())) {
				BaseActivity.this.finish();
			} else {
				BaseActivity.this.onIntentReceived(intent);
			}
		}
	};

	/**
	 * Calling this twice adds a second registration for the same receiver, and onDestroy
	 * unregisters it once.
	 */
	public void registerMessageReceiver() {
		if (broadcastManager != null) {
			IntentFilter filter = new IntentFilter();
			filter.setPriority(1000);
			filter.addAction(BaseActivity.MESSAGE_ACTION);
			filter.addAction(BaseActivity.FINISHED_ACTION);
			filter.addAction(BaseActivity.CHAT_MSG_ACTION);
			broadcastManager.registerReceiver(this.messageReceiver, filter);
		}
	}

	/**
	 * The task runs off the UI thread, so it must post any view updates, and the caller must call
	 * dismissLoading when done. The check looks at waitDialog, while showLoading uses
	 * loadingDialog.
	 */
	public void runInBackground(Runnable task) {
		if ((waitDialog == null) || (!(waitDialog.isShowing()))) {
			this.showLoading("正在加载数据...");
		}
		workerThread = new Thread(task);
		workerThread.start();
	}

	/**
	 * Same as runInBackground but without any loading dialog.
	 */
	public void runInThread(Runnable task) {
		workerThread = new Thread(task);
		workerThread.start();
	}

	public void onIntentReceived(Intent intent) {
	}

	/**
	 * The dialog is built once and reused, so a Context passed on later calls is ignored; only the
	 * text is refreshed each time.
	 */
	public void showWaitDialog(Context ctx, String msg) {
		if (waitDialog == null) {
			waitDialog = new Dialog(ctx, R.style.waitDialog);
			waitDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			waitDialog.setContentView(R.layout.waitingdialg_lay);
			waitDialog.setCanceledOnTouchOutside(false);
		}
		TextView tv = ((TextView) waitDialog.findViewById(R.id.waiting_tv_text));
		tv.setText(msg);
		// Passing 1024 as both flags and mask sets that one window flag bit and leaves the others
		// unchanged.
		waitDialog.getWindow().setFlags(1024, 1024);
		waitDialog.setCanceledOnTouchOutside(false);
		waitDialog.show();
	}

	public void startActivityWithAnim(Intent intent) {
		this.startActivity(intent);
		overridePendingTransition(R.anim.act_dync_in_from_right, R.anim.act_dync_out_to_left);
	}

	public void startActivityForResultWithAnim(Intent intent, int requestCode) {
		this.startActivityForResult(intent, requestCode);
		overridePendingTransition(R.anim.act_dync_in_from_right, R.anim.act_dync_out_to_left);
	}

	public void finishWithAnim() {
		this.finish();
		overridePendingTransition(R.anim.act_dync_in_from_left, R.anim.act_dync_out_to_right);
	}

	/**
	 * Subclasses return true to keep the back key from finishing the activity.
	 */
	protected boolean shouldInterceptBack() {
		return false;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		// Key codes 4, 24 and 25 are the back, volume-up and volume-down keys. Volume keys adjust
		// the music stream with UI and sound feedback.
		case 4: {
			if (!(shouldInterceptBack())) {
				finishWithAnim();
			}
			break;
		}
		case 24:
			audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_RAISE, AudioManager.FLAG_SHOW_UI | AudioManager.FLAG_PLAY_SOUND);

			break;
		case 25:
			audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_LOWER, AudioManager.FLAG_SHOW_UI | AudioManager.FLAG_PLAY_SOUND);

			break;
		}

		// Every key, including those not listed above, is reported as handled, so the default key
		// handling never runs.
		return true;
	}

	/**
	 * The context must be an Activity, or the cast throws ClassCastException.
	 */
	public WillingOXApp getApp(Context ctx) {
		return ((WillingOXApp) ((Activity) ctx).getApplication());
	}

	/**
	 * Returns a new empty mutable map on each call, so callers can add request fields freely.
	 */
	protected Map<String, String> getRequestParams() {
		return new HashMap<String, String>();
	}

	/**
	 * Only the exact string "0" counts as success; null or any other code gives false without
	 * throwing.
	 */
	public boolean isSuccess(String code) {
		return "0".equals(code);
	}
	
	
	/**
	 * Resets login state exactly like clearLoginState, then finishes with the reverse slide
	 * animation.
	 */
	public void logoutAndFinish(){
		// A fresh UserData is installed first, so the following usertype and isPer assignments act
		// on the new object.
		WillingOXApp.currentUser = new UserData();
		WillingOXApp.saveUserData(null);
		WillingOXApp.httpManager.deleteCache("mobileAp/login.shtml");
		WillingOXApp.currentUser.usertype = -1;
		WillingOXApp.currentUser.isPer = "";
		// Each preference key is written and committed synchronously in its own editor, one after
		// another.
		WillingOXApp.prefs.edit().putBoolean("isLogin", false).commit();
		WillingOXApp.prefs.edit().putBoolean("isPerfectIfo",false).commit();
		WillingOXApp.prefs.edit().putString("username", "").commit();
		WillingOXApp.prefs.edit().putString("password", "").commit();
		WillingOXApp.prefs.edit().putString("cardSN", "").commit();
		finish();
		overridePendingTransition(R.anim.act_dync_in_from_left, R.anim.act_dync_out_to_right);
	}
	
	
	public void clearLoginState(){
		WillingOXApp.currentUser = new UserData();
		WillingOXApp.saveUserData(null);
		WillingOXApp.httpManager.deleteCache("mobileAp/login.shtml");
		WillingOXApp.currentUser.usertype = -1;
		WillingOXApp.currentUser.isPer = "";
		WillingOXApp.prefs.edit().putBoolean("isLogin", false).commit();
		WillingOXApp.prefs.edit().putBoolean("isPerfectIfo",false).commit();
		WillingOXApp.prefs.edit().putString("username", "").commit();
		WillingOXApp.prefs.edit().putString("password", "").commit();
		WillingOXApp.prefs.edit().putString("cardSN", "").commit();
	}
	
	
	public void onInitData() {
	}


	/**
	 * 初始化UI组件
	 *
	 * @param view
	 */
	public void initViews(View view) {
	}

	/**
	 * 初始化数据
	 */
	public void initData() {
	}

	/**
	 * 初始化事件监听
	 */
	public void initListeners() {
	}

	/**
	 * 通用跳转
	 *
	 * @param from
	 *            从哪
	 * @param to
	 *            到哪
	 */
	public void startActivityAndFinish(Activity from, Class<?> to) {
		// The transition is applied through this activity right after from starts the new one,
		// then from is finished.
		Intent intent = new Intent(from, to);
		from.startActivity(intent);
		overridePendingTransition(R.anim.activity_enter_from_right, R.anim.activity_exit_to_left);

		from.finish();
	}

	public void onDataLoaded(Object data) {
	}

	/**
	 * 手机系统页面跳转效果
	 *
	 * @param from
	 * @param to
	 */
	public void startActivityWithSlide(Activity from, Class<?> to) {
		Intent intent = new Intent(from, to);
		from.startActivity(intent);
		overridePendingTransition(R.anim.activity_enter_from_right, R.anim.activity_exit_to_left);
	}
	
	
	public void startActivityWithPushUp(Activity from, Class<?> to) {
		Intent intent = new Intent(from, to);
		from.startActivity(intent);
		overridePendingTransition(R.anim.push_up_in, R.anim.activity_exit_to_left);
	}

	public void showLoading(String msg) {
		showLoadingDialog(msg);
	}

	/**
	 * The dialog is created on first use and reused on later calls.
	 */
	public void showLoadingDialog(CharSequence msg) {
		if (loadingDialog == null) {
			loadingDialog = LoadingDialog.createDialog(BaseActivity.this);
			loadingDialog.setMessage("正在加载中...");
		}
		loadingDialog.show();
	}

	public void dismissLoading() {
		if (loadingDialog != null) {
			loadingDialog.dismiss();
		}
	}

	/**
	 * The two toast fields are shared state: toastRunnable reads them when it runs, not when it is
	 * posted, so a second showToast before the first runs shows the second message twice.
	 */
	Activity toastActivity;
	String toastMessage;

	public void showToast(Activity activity, String msg) {
		this.toastActivity = activity;
		this.toastMessage = msg;
		mainHandler.post(toastRunnable);

	}

	Runnable toastRunnable = new Runnable() {

		@Override
		public void run() {
			Toast.makeText(toastActivity, toastMessage, Toast.LENGTH_LONG).show();
		}
	};

	/**
	 * The content view is set after show(), because the window content is only set once the dialog
	 * is showing; the negative button is looked up in that window.
	 */
	public void showCustomDialog(Context context) {
		alertDialog = new AlertDialog.Builder(context).create();
		alertDialog.setCancelable(false);
		alertDialog.show();
		alertDialog.getWindow().setContentView(R.layout.custom_dialog_layout);
		alertDialog.getWindow().findViewById(R.id.negativeButton).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				alertDialog.cancel();
			}
		});
	}

	/**
	 * The positive button opens LoginActivity with the slide animation; both buttons dismiss the
	 * dialog.
	 */
	public void showLoginRequiredDialog(final Activity activity) {
		new ConfirmDialog.DialogBuilder(activity).setTitle("温馨提示").setMessage("请先登录或注册！").setPositiveButton("确定", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				startActivityWithSlide(activity, LoginActivity.class);
				dialog.dismiss();
			}
		}).setNegativeButton("取消", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		}).create().show();
	}

	/**
	 * Static and without animation, so it can be called without a BaseActivity instance.
	 */
	public static void startActivity2(Activity from, Class<?> to) {
		Intent intent = new Intent(from, to);
		from.startActivity(intent);
	}

	public static Runnable alertTask;
	public static Runnable messageTask;
	public static Runnable intentTask;

	/**
	 * Returns a Runnable that shows the dialog when run, so it must be posted to the UI thread.
	 * The positive button starts clazz and finishes target; the negative button only dismisses.
	 * The same object is also stored in the static alertTask.
	 */
	public Runnable createConfirmTask(final Context context, final String title, final String msg, final String posBtnText,
			final String negBtnText, final Activity target, final Class<?> clazz) {
		alertTask = new Runnable() {
			@Override
			public void run() {
				try {
					new AlertDialog.Builder(context).setTitle(title).setMessage(msg).setPositiveButton(posBtnText, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							// Clicks are ignored once the context activity is finishing; the
							// context must be an Activity for this cast.
							if (context != null && !(((Activity) context).isFinishing())) {
								dialog.dismiss();
								startActivityAndFinish(target, clazz);
							}
						}
					}).setNegativeButton(negBtnText, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							if (context != null && !(((Activity) context).isFinishing())) {
								dialog.dismiss();
							}
						}
					}).show();
				} catch (Exception e) {
					// Exceptions while building or showing the dialog are printed and dropped, so
					// a failed dialog leaves no other trace.
					e.printStackTrace();
				}
			}
		};
		return alertTask;
	}

	/**
	 * Like createConfirmTask, but the negative button also navigates, to clazz2, and the dialog
	 * cannot be cancelled with back, so the user must pick one of the two targets.
	 */
	public Runnable createConfirmTaskWithCancel(final Context context, final String title, final String msg, final String posBtnText,
			final String negBtnText, final Activity target, final Class<?> clazz,final Class<?>clazz2) {
		alertTask = new Runnable() {
			@Override
			public void run() {
				try {
					AlertDialog.Builder builder = new AlertDialog.Builder(context).setTitle(title).setMessage(msg).setPositiveButton(posBtnText, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							if (context != null && !(((Activity) context).isFinishing())) {
								dialog.dismiss();
								startActivityAndFinish(target, clazz);
							}
						}
					}).setNegativeButton(negBtnText, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							if (context != null && !(((Activity) context).isFinishing())) {
								dialog.dismiss();
								startActivityAndFinish(target, clazz2);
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
		return alertTask;
	}

	/**
	 * The reverse of createConfirmTask: the positive button only dismisses and the negative button
	 * starts clazz and finishes target; back cannot cancel it.
	 */
	public Runnable createNegativeNavTask(final Context context, final String title, final String msg, final String posBtnText,
			final String negBtnText, final Activity target, final Class<?> clazz) {
		alertTask = new Runnable() {
			@Override
			public void run() {
				try {
					AlertDialog.Builder builder = new AlertDialog.Builder(context).setTitle(title).setMessage(msg).setPositiveButton(posBtnText, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							if (context != null && !(((Activity) context).isFinishing())) {
								dialog.dismiss();
							}
						}
					}).setNegativeButton(negBtnText, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							if (context != null && !(((Activity) context).isFinishing())) {
								dialog.dismiss();
								startActivityAndFinish(target, clazz);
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
		return alertTask;
	}

	/**
	 * Static, so it works from any context; the single button only dismisses. Each call replaces
	 * the shared messageTask.
	 */
	public static Runnable createMessageTask(final Context context, final String msg) {
		messageTask = new Runnable() {
			@Override
			public void run() {
				try {
					new AlertDialog.Builder(context).setTitle("消息提示!").setMessage(msg).setPositiveButton("确定", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							if (context != null && !(((Activity) context).isFinishing())) {
								dialog.dismiss();
							}
						}
					}).show();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		};
		return messageTask;
	}

	/**
	 * The button starts the given intent through the context after dismissing, provided the
	 * activity is not finishing.
	 */
	public static Runnable createIntentTask(final Context context, final String msg, final Intent intent) {
		intentTask = new Runnable() {
			@Override
			public void run() {
				try {
					new AlertDialog.Builder(context).setTitle("标题").setMessage(msg).setPositiveButton("确定", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							if (context != null && !(((Activity) context).isFinishing())) {
								dialog.dismiss();
								context.startActivity(intent);
							}
						}
					}).show();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		};
		return intentTask;
	}

	/**
	 * Static and set in each onCreate, so the last created activity's call decides the instance
	 * every screen sees.
	 */
	public static ImageLoader2 loader;
	private static final double EARTH_RADIUS = 6378137.0;

}
