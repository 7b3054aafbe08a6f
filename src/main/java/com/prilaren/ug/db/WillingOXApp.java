/*
 * Sets up process-wide state when the app starts, then serves as a static hub that the rest of the
 * app reads from. onCreate installs the crash handler and starts the location service, then builds
 * the folder layout, preferences, image loader, emoji table and the stored user, in that order.
 * Later callers use the static fields it fills. The signed-in user lives in currentUser and is
 * mirrored to preferences by saveUserData and loadUserData; switchUser swaps it for another entry
 * from the cached login response. Network calls go through sendRequest, which posts with Volley
 * and hands each result back as a Message to a Handler registered under a string key.
 */
package com.prilaren.ug.db;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.WindowManager;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.baidu.mapapi.SDKInitializer;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.huamaitel.api.HMDefines;
import com.huamaitel.api.HMJniInterface;
import com.prilaren.ug.R;
import com.prilaren.ug.net.CrashHandler;
import com.prilaren.ug.utils.LocationService;
import com.prilaren.ug.net.ResponseParser3;
import com.prilaren.ug.activity.WActWelcome;
import com.prilaren.ug.models.ContactsData;
import com.prilaren.ug.models.MsgData;
import com.prilaren.ug.models.UserData;
import com.prilaren.ug.utils.DateUtils;
import com.prilaren.ug.utils.SharedPrefs;
import com.prilaren.ug.utils.StringUtils;
import com.prilaren.ug.views.LoadingDialog2;
import com.prilaren.ug.views.ToastUtil;
import com.umeng.socialize.PlatformConfig;
import com.umeng.socialize.UMShareAPI;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Almost all state is static, so every caller in the process shares it. Static helpers that touch
 * prefs or httpManager need onCreate to have run first, because both stay null until initPaths
 * assigns them.
 */
public class WillingOXApp extends android.support.multidex.MultiDexApplication {
	public static final String APP_KEY_1 = "YOUR_APP_KEY_1";
	public static final String APP_KEY_2 = "YOUR_APP_KEY_2";
	public static final String APP_KEY_3 = "YOUR_APP_KEY_3";
	public static final String APP_KEY_4 = "YOUR_APP_KEY_4";
	public static  DbHelper httpManager;
	public static String voicePath;
	public static String photoPath;
	public static String sdCardPath;
	public static String cachePath;
	public static String externalFilesPath;
	public static String appDirPath;
	public static String filesPath;
	public static String downloadPath;
	public static String logsPath;
	public static String deviceId;
	public static int lastCameraId;
	public static int lastChannelId;
	// 登录用户信息
	public static UserData currentUser;
	public static float screenDensity;
	public MsgData msgData;
	public ContactsData contactsData;
	
	/**
	 * Replaced by a new empty list on every onCreate and null before it.
	 */
	public static List<Integer> integerList;
	
    /**
     *通知管理器
     */
    public static NotificationManager notificationManager;

	public static final int MAX_ATTEMPTS = 4;

	/** 单实例对象 */
	private static WillingOXApp instance;
	/** SQLite对象 */
	private AppDatabaseHelper chatDatabase;

	/**
	 * Names the preferences file opened by getSettingsStore; the user record is kept in a separate
	 * file that initPaths opens into prefs.
	 */
	public static final String USERSET = "userset";

	/*
	 * 系统操作类
	 */
	public static SharedPreferences prefs; // 配置文件
	public final String usernameKey = "username";

	public static int firstFlag = 0;
	public static int secondFlag = 0;
	public static int thirdFlag = 0;

	// 设备信息
	public static HMDefines.DeviceInfo deviceInfo = null;
	public static HMDefines.ChannelCapacity[] channelCapacities = null;

	public static int cameraChannel = 0;
	public static int cameraStream = 0;
	public static int unusedIndexH = 0;
	public static int unusedIndexI = 0;

	public final static int STATUS_IDLE = 0;

	private static HMJniInterface jniInterface = null;

	public static final String NODE_ID = "nodeId";
	public static final String CHANNEL = "channel";// 通道
	public static final String VIDEO_STREAM = "video_stream";

	/**
	 * Passed to the image decoder's constructor in initImageLoader, so changing it takes effect
	 * only when initImageLoader runs again.
	 */
	public static boolean cacheEnabled = true;
	public static int requestTimeout = 120000;

	/* 客户端标识 */
	public static String clientId = "";

	public static int maxEmojiCount = 27;

	// 表情码到图片资源的映射
	public static Map<String, Integer> emojiMap = new LinkedHashMap<String, Integer>();

	public static int pageIndex = 0;
	public static String chatVersion;

	/**
	 * Keyed by activity class name, so it holds at most one activity per class; exitApp finishes
	 * whatever it holds.
	 */
	private static Map<String, Activity> activityMap = new HashMap<String, Activity>();

	public static String pendingTitle = "";
	public static String pendingContent = "";

	private SharedPrefs settingsStore = null;

	/** 网络请求队列 */
	private RequestQueue requestQueue = null;

	/** Handler集合 */
	private Map<String, Handler> handlerMap = new HashMap<String, Handler>();

	/** 加载框 */
	private LoadingDialog2 loadingDialog = null;
	
	/** 展示图片的配置 */
	public static com.nostra13.universalimageloader.core.DisplayImageOptions displayOptions;
	public static com.nostra13.universalimageloader.core.DisplayImageOptions avatarOptions;
	
	/**
     * 友盟分享开始
     */
    {
        // An instance initializer runs while the Application object is constructed, before
        // attachBaseContext and onCreate, so the share-platform settings are in place before any
        // other setup.
        PlatformConfig.setWeixin("YOUR_WEIXIN_APP_ID", "YOUR_WEIXIN_APP_SECRET");
        PlatformConfig.setQQZone("YOUR_QQ_APP_ID", "YOUR_QQ_APP_KEY");
    }
    /**
     * 友盟分享结束
     */
    
    public SharedPrefs getSettingsStore() {
        // Created on first call and reused afterwards; it wraps the USERSET file in private mode.
        if (settingsStore == null) {
            settingsStore = new SharedPrefs(this, USERSET,
                    Context.MODE_PRIVATE);
        }
        return settingsStore;
    }
	@Override
    public void onCreate() {
        super.onCreate();
        // Installed before every other step, so an uncaught exception thrown by the setup below
        // reaches CrashHandler.
        Thread.setDefaultUncaughtExceptionHandler(CrashHandler.getInstance());
        startService(new Intent(this, LocationService.class));
        // Stored before initPaths, so getInstance, and getChatDatabase, which passes instance on,
        // work for anything that runs from here on.
        instance = (WillingOXApp) getApplicationContext();
        // Fills the path fields, prefs, httpManager, the emoji table and currentUser; anything
        // that reads these statics must come after this call.
        initPaths();
        DbHelper.getInstanceNoContext().init2(this);
        
        UMShareAPI.get(this);
        initImageLoader(getApplicationContext()); 

		integerList = new ArrayList<Integer>();

        SDKInitializer.initialize(this);
    }
	@Override
	protected void attachBaseContext(Context base) {
		// MultiDex.install runs here, before onCreate, so classes kept in secondary dex files can
		// already be loaded when onCreate starts.
		super.attachBaseContext(base);
		// 安装MultiDex
		android.support.multidex.MultiDex.install(this);
		
	}
	/**
	 * Created on first call, then the same HMJniInterface is returned to every later caller.
	 */
	public static HMJniInterface getJniInterface() {
		if (jniInterface == null)
			jniInterface = new HMJniInterface();
		return jniInterface;
	}

	/**
	 * 创建本地文件路径
	 */
	private void initPaths() {
		initImageLoader(getApplicationContext()); 
		sdCardPath = Environment.getExternalStorageDirectory().getAbsolutePath();
		cachePath = getCachePath(getApplicationContext());
		// getExternalFilesDir(null) is the app-specific external folder; the photo and voice
		// folders below are created inside it.
		externalFilesPath = getApplicationContext().getExternalFilesDir(null).getPath();

		// Opened only once; later calls to initPaths reuse the existing object.
		if (prefs == null)
			prefs = getApplicationContext().getSharedPreferences(
					"sharedPrferences_UG", Context.MODE_PRIVATE);
		httpManager = DbHelper.getInstance(getApplicationContext());
		// 图片地址
		photoPath = externalFilesPath + "/photo/";
		File photoFile = new File(photoPath);
		// mkdir creates only the last path segment and returns false when a parent is missing, so
		// each parent folder must exist before its children are created.
		if (!photoFile.exists())
			photoFile.mkdir();
		// 录音地址
		voicePath = externalFilesPath + "/voice/";
		File voiceFile = new File(voicePath);
		if (!voiceFile.exists())
			voiceFile.mkdir();
		// OX应用根地址
		appDirPath = sdCardPath + "/willingOx/";
		// appDirPath is created before files, download and Logs because those three folders sit
		// directly inside it.
		File appDirF = new File(appDirPath);
		if (!appDirF.exists())
			appDirF.mkdir();
		// 文件根地址
		filesPath = appDirPath + "files/";
		File fileFolder = new File(filesPath);
		if (!fileFolder.exists())
			fileFolder.mkdir();
		// 下载地址
		downloadPath = appDirPath + "download/";
		File downFile = new File(downloadPath);
		if (!downFile.exists())
			downFile.mkdir();
		// logs 日志文件
		logsPath = appDirPath + "Logs/";
		File logsF = new File(logsPath);
		if (!logsF.exists())
			logsF.mkdir();

		TelephonyManager tm = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
		// The value read here is kept in deviceId for the rest of the process.
		deviceId = tm.getDeviceId();
		initImageLoader(getApplicationContext());

		// Both calls come after prefs is assigned above, because loadUserData reads every field
		// from prefs.
		initEmojiMap();
		loadUserData();
		
		notificationManager = (NotificationManager)getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);

	}

	/**
	 * 获取cache文件路径
	 * 
	 * @param context
	 *            上下文
	 * @return String cache文件路径
	 */
	public String getCachePath(Context context) {
		// Uses the external cache when storage is mounted or is built-in and non-removable;
		// otherwise falls back to internal storage. For example, a removable card that is not
		// mounted leads to context.getCacheDir().
		return (Environment.MEDIA_MOUNTED.equals(Environment
				.getExternalStorageState()) || !Environment
				.isExternalStorageRemovable()) ? context.getExternalCacheDir()
				.getPath() : context.getCacheDir().getPath();
	}

	/** 配置图片加载器及默认的图片展示选项 */
	public static void initImageLoader(Context context) {
		// getOwnCacheDirectory resolves the relative "UGimageloader/Cache" to a folder under the
		// device's storage; mkdir then creates its last segment if it is missing.
		File cacheDir = com.nostra13.universalimageloader.utils.StorageUtils.getOwnCacheDirectory(context, "UGimageloader/Cache");
		if (!cacheDir.exists())
			cacheDir.mkdir();
		// 10 * 1024 * 1024 is 10,485,760 bytes for the memory cache, and 300 * 1024 * 1024 is
		// 314,572,800 bytes for the disk cache. Four loader threads run at priority NORM_PRIORITY
		// - 2, which is 3, and take tasks first in, first out.
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context)
				.memoryCacheExtraOptions(480, 800)
				.diskCacheFileNameGenerator(new com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator())
				.threadPoolSize(4)
				.threadPriority(Thread.NORM_PRIORITY - 2)
				.tasksProcessingOrder(com.nostra13.universalimageloader.core.assist.QueueProcessingType.FIFO)
				.denyCacheImageMultipleSizesInMemory()
				.memoryCache(new com.nostra13.universalimageloader.cache.memory.impl.UsingFreqLimitedMemoryCache(10 * 1024 * 1024))
				.memoryCacheSize(10 * 1024 * 1024)
				.memoryCacheSizePercentage(13)
				.diskCache(new com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiskCache(cacheDir))
				.diskCacheSize(300 * 1024 * 1024)
				.diskCacheFileNameGenerator(new com.nostra13.universalimageloader.cache.disc.naming.HashCodeFileNameGenerator())
				.imageDownloader(new com.nostra13.universalimageloader.core.download.BaseImageDownloader(context)).imageDecoder(new com.nostra13.universalimageloader.core.decode.BaseImageDecoder(cacheEnabled))
				.defaultDisplayImageOptions(com.nostra13.universalimageloader.core.DisplayImageOptions.createSimple()).writeDebugLogs()
				.build();
		com.nostra13.universalimageloader.core.ImageLoader.getInstance().init(config);

		// Shows img_def while an image loads or when its URI is empty, and ic_error when loading
		// fails. Results are kept in memory and on disk, decoded with power-of-two downsampling,
		// and stored as RGB_565, which takes 2 bytes per pixel instead of the 4 bytes of
		// ARGB_8888.
		displayOptions = new com.nostra13.universalimageloader.core.DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.img_def).showImageForEmptyUri(R.drawable.img_def)
				.showImageOnFail(R.drawable.ic_error).resetViewBeforeLoading(false).cacheInMemory(true).cacheOnDisk(true).considerExifParams(false)
				.imageScaleType(com.nostra13.universalimageloader.core.assist.ImageScaleType.IN_SAMPLE_POWER_OF_2).displayer(new com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer())
				.bitmapConfig(Bitmap.Config.RGB_565)
				.build();
		// Points at the same options object, so avatars and other images are shown the same way.
		avatarOptions = displayOptions;

	}

	public static WillingOXApp getInstance() {
		return instance;
	}
	

	/**
	 * Created on first use with instance as its context; onTerminate closes it only if it was ever
	 * created.
	 */
	public AppDatabaseHelper getChatDatabase() {
		if (chatDatabase == null) {
			chatDatabase = new AppDatabaseHelper(instance);
		}
		return chatDatabase;
	}

	/**
	 * A LinkedHashMap keeps insertion order, so iteration yields the bracketed text tokens from
	 * [呲牙]→f000 through [闭嘴]→f106, 107 entries in all. Running this again overwrites the same
	 * keys, so the count stays at 107.
	 */
	private void initEmojiMap() {
		emojiMap.put("[呲牙]", R.drawable.f000);
		emojiMap.put("[调皮]", R.drawable.f001);
		emojiMap.put("[流汗]", R.drawable.f002);
		emojiMap.put("[偷笑]", R.drawable.f003);
		emojiMap.put("[再见]", R.drawable.f004);
		emojiMap.put("[敲打]", R.drawable.f005);
		emojiMap.put("[擦汗]", R.drawable.f006);
		emojiMap.put("[猪头]", R.drawable.f007);
		emojiMap.put("[玫瑰]", R.drawable.f008);
		emojiMap.put("[流泪]", R.drawable.f009);
		emojiMap.put("[大哭]", R.drawable.f010);
		emojiMap.put("[嘘]", R.drawable.f011);
		emojiMap.put("[酷]", R.drawable.f012);
		emojiMap.put("[抓狂]", R.drawable.f013);
		emojiMap.put("[委屈]", R.drawable.f014);
		emojiMap.put("[便便]", R.drawable.f015);
		emojiMap.put("[炸弹]", R.drawable.f016);
		emojiMap.put("[菜刀]", R.drawable.f017);
		emojiMap.put("[可爱]", R.drawable.f018);
		emojiMap.put("[色]", R.drawable.f019);
		emojiMap.put("[害羞]", R.drawable.f020);
		emojiMap.put("[得意]", R.drawable.f021);
		emojiMap.put("[吐]", R.drawable.f022);
		emojiMap.put("[微笑]", R.drawable.f023);
		emojiMap.put("[发怒]", R.drawable.f024);
		emojiMap.put("[尴尬]", R.drawable.f025);
		emojiMap.put("[惊恐]", R.drawable.f026);
		emojiMap.put("[冷汗]", R.drawable.f027);
		emojiMap.put("[爱心]", R.drawable.f028);
		emojiMap.put("[示爱]", R.drawable.f029);
		emojiMap.put("[白眼]", R.drawable.f030);
		emojiMap.put("[傲慢]", R.drawable.f031);
		emojiMap.put("[难过]", R.drawable.f032);
		emojiMap.put("[惊讶]", R.drawable.f033);
		emojiMap.put("[疑问]", R.drawable.f034);
		emojiMap.put("[睡]", R.drawable.f035);
		emojiMap.put("[亲亲]", R.drawable.f036);
		emojiMap.put("[憨笑]", R.drawable.f037);
		emojiMap.put("[爱情]", R.drawable.f038);
		emojiMap.put("[衰]", R.drawable.f039);
		emojiMap.put("[撇嘴]", R.drawable.f040);
		emojiMap.put("[阴险]", R.drawable.f041);
		emojiMap.put("[奋斗]", R.drawable.f042);
		emojiMap.put("[发呆]", R.drawable.f043);
		emojiMap.put("[右哼哼]", R.drawable.f044);
		emojiMap.put("[拥抱]", R.drawable.f045);
		emojiMap.put("[坏笑]", R.drawable.f046);
		emojiMap.put("[飞吻]", R.drawable.f047);
		emojiMap.put("[鄙视]", R.drawable.f048);
		emojiMap.put("[晕]", R.drawable.f049);
		emojiMap.put("[大兵]", R.drawable.f050);
		emojiMap.put("[可怜]", R.drawable.f051);
		emojiMap.put("[强]", R.drawable.f052);
		emojiMap.put("[弱]", R.drawable.f053);
		emojiMap.put("[握手]", R.drawable.f054);
		emojiMap.put("[胜利]", R.drawable.f055);
		emojiMap.put("[抱拳]", R.drawable.f056);
		emojiMap.put("[凋谢]", R.drawable.f057);
		emojiMap.put("[饭]", R.drawable.f058);
		emojiMap.put("[蛋糕]", R.drawable.f059);
		emojiMap.put("[西瓜]", R.drawable.f060);
		emojiMap.put("[啤酒]", R.drawable.f061);
		emojiMap.put("[飘虫]", R.drawable.f062);
		emojiMap.put("[勾引]", R.drawable.f063);
		emojiMap.put("[OK]", R.drawable.f064);
		emojiMap.put("[爱你]", R.drawable.f065);
		emojiMap.put("[咖啡]", R.drawable.f066);
		emojiMap.put("[钱]", R.drawable.f067);
		emojiMap.put("[月亮]", R.drawable.f068);
		emojiMap.put("[美女]", R.drawable.f069);
		emojiMap.put("[刀]", R.drawable.f070);
		emojiMap.put("[发抖]", R.drawable.f071);
		emojiMap.put("[差劲]", R.drawable.f072);
		emojiMap.put("[拳头]", R.drawable.f073);
		emojiMap.put("[心碎]", R.drawable.f074);
		emojiMap.put("[太阳]", R.drawable.f075);
		emojiMap.put("[礼物]", R.drawable.f076);
		emojiMap.put("[足球]", R.drawable.f077);
		emojiMap.put("[骷髅]", R.drawable.f078);
		emojiMap.put("[挥手]", R.drawable.f079);
		emojiMap.put("[闪电]", R.drawable.f080);
		emojiMap.put("[饥饿]", R.drawable.f081);
		emojiMap.put("[困]", R.drawable.f082);
		emojiMap.put("[咒骂]", R.drawable.f083);
		emojiMap.put("[折磨]", R.drawable.f084);
		emojiMap.put("[抠鼻]", R.drawable.f085);
		emojiMap.put("[鼓掌]", R.drawable.f086);
		emojiMap.put("[糗大了]", R.drawable.f087);
		emojiMap.put("[左哼哼]", R.drawable.f088);
		emojiMap.put("[哈欠]", R.drawable.f089);
		emojiMap.put("[快哭了]", R.drawable.f090);
		emojiMap.put("[吓]", R.drawable.f091);
		emojiMap.put("[篮球]", R.drawable.f092);
		emojiMap.put("[乒乓球]", R.drawable.f093);
		emojiMap.put("[NO]", R.drawable.f094);
		emojiMap.put("[跳跳]", R.drawable.f095);
		emojiMap.put("[怄火]", R.drawable.f096);
		emojiMap.put("[转圈]", R.drawable.f097);
		emojiMap.put("[磕头]", R.drawable.f098);
		emojiMap.put("[回头]", R.drawable.f099);
		emojiMap.put("[跳绳]", R.drawable.f100);
		emojiMap.put("[激动]", R.drawable.f101);
		emojiMap.put("[街舞]", R.drawable.f102);
		emojiMap.put("[献吻]", R.drawable.f103);
		emojiMap.put("[左太极]", R.drawable.f104);
		emojiMap.put("[右太极]", R.drawable.f105);
		emojiMap.put("[闭嘴]", R.drawable.f106);
	}

	/** 刷新扫描相册 */
	public static void scanMediaFile(Context mContext, String filePath) {
		// The scan broadcast asks the system media scanner to index the file, so a newly saved
		// file shows up in gallery apps.
		Intent scanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
		scanIntent.setData(Uri.fromFile(new File(filePath)));
		mContext.sendBroadcast(scanIntent);
	}

	/** 存储用户信息 */
	public static void saveUserData(UserData u) {
		// All keys are written in one editor, and commit writes them to storage synchronously
		// before returning.
		SharedPreferences.Editor editor = prefs.edit();
		// A null user clears the record: strings become empty and numeric fields become 0 or -1.
		// Because the keys still exist afterwards, loadUserData then reads corptype and usertype
		// back as -1 rather than its own default of 0.
		if (u == null) {
			editor.putString("userAcc", "");
			editor.putString("userPwd", "");
			editor.putInt("loginFlag", 0);
			editor.putInt("rolesActivate", 0);
			editor.putString("realname", "");
			editor.putString("logInDate", "");
			editor.putString("classid", "");
			editor.putString("ecid", "");
			editor.putString("corpname", "");
			editor.putString("typeName", "");
			editor.putInt("corptype", -1);
			editor.putString("userid", "");
			editor.putInt("usertype", -1);
			editor.putInt("userlevel", -1);
			editor.putString("photo", "");
			editor.putString("classname", "");
			editor.putString("gradename", "");
			editor.putString("groupsId", "");
			editor.putInt("roleId", 0);
		} else {
			editor.putString("userAcc", u.userAcc);
			editor.putString("userPwd", u.userPwd);
			editor.putInt("loginFlag", u.loginFlag);
			editor.putInt("rolesActivate", u.rolesActivate);
			editor.putString("realname", u.realname);
			editor.putString("logInDate", u.logInDate);
			editor.putString("classid", u.classid);
			editor.putString("ecid", u.ecid);
			editor.putString("corpname", u.corpname);
			editor.putString("typeName", u.typeName);
			editor.putInt("corptype", u.corptype);
			editor.putString("userid", u.userid);
			editor.putInt("usertype", u.usertype);
			editor.putString("photo", u.photo);
			editor.putString("gradename", u.gradename);
			editor.putString("classname", u.classname);
			editor.putString("groupsId", u.groupId);
			editor.putInt("roleId", u.roleId);
		}
		// Written in both branches, so clearing the user still keeps the current clientId in
		// storage.
		editor.putString("clientID", clientId);

		editor.commit();
	}

	/** 存储客户端ID */
	public static void saveClientId() {
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString("clientID", clientId);

		editor.commit();
	}

	public static void saveNewMsgNotice(String newMsg) {
		SharedPreferences.Editor editor = prefs.edit();
		// The timestamp comes from getCurrentTime, in the same pattern used elsewhere in this
		// class.
		editor.putString("newMsgDate", getCurrentTime());
		editor.putString("newMsg", "其他身份的消息");
		editor.commit();
	}

	/**
	 * 读取用户配置文件信息，并保存到 currentUser 这个用户对象。
	 */
	public static void loadUserData() {
		// A new object is built each time, so code still holding the old currentUser reference
		// keeps the old values. Keys missing from prefs read as an empty string or 0.
		currentUser = new UserData();
		currentUser.userAcc = prefs.getString("userAcc", "");
		currentUser.userPwd = prefs.getString("userPwd", "");
		currentUser.loginFlag = prefs.getInt("loginFlag", 0);
		currentUser.rolesActivate = prefs.getInt("rolesActivate", 0);
		currentUser.logInDate = prefs.getString("logInDate", "");

		currentUser.realname = prefs.getString("realname", "");
		currentUser.classid = prefs.getString("classid", "");
		currentUser.ecid = prefs.getString("ecid", "");
		currentUser.corpname = prefs.getString("corpname", "");
		currentUser.typeName = prefs.getString("typeName", "");
		currentUser.corptype = prefs.getInt("corptype", 0);
		currentUser.userid = prefs.getString("userid", "");
		currentUser.usertype = prefs.getInt("usertype", 0);
		currentUser.classname = prefs.getString("classname", "");
		currentUser.gradename = prefs.getString("gradename", "");
		currentUser.photo = prefs.getString("photo", "");

		// saveUserData does not write these camera and card keys, so they keep whatever was last
		// stored under them, or an empty string.
		currentUser.teacherCameraAccount = prefs.getString(
				"teacherCameraAccount", "");
		currentUser.parentCameraAccount = prefs
				.getString("parentCameraAccount", "");
		currentUser.camerakey = prefs.getString("camerakey", "");
		currentUser.cardSN = prefs.getString("cardSN", "");
		// The stored key is "groupsId" while the field is groupId; saveUserData writes the same
		// key, so the two stay in step.
		currentUser.groupId = prefs.getString("groupsId", "");
		currentUser.roleId = prefs.getInt("roleId", 0);

		// 平台的客户端ID
		loadClientId();
	}

	/**
	 * 获取用户登录信息成List
	 */
	public static ArrayList<UserData> fetchUserList(boolean guest) {
		String url = "mobileAp/login.shtml";
		// The relative URL serves as the lookup key for the cached login response; a null result
		// means nothing is cached and the method returns an empty list.
		String userString = httpManager.getCacheDate(url);
		ArrayList<UserData> userList = new ArrayList<UserData>();
		if (userString != null) {
			try {
				JSONObject pv = new JSONObject(userString);
				// The cached text must be a JSON object with a "list" array. A missing key or
				// malformed JSON throws JSONException, which is caught, and the empty list is
				// returned unchanged.
				JSONArray listString = pv.getJSONArray("list");
				userList = new ResponseParser3().parseUserList(listString,
						guest);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return userList;
	}

	/**
	 * 读取平台客户端ID
	 */
	public static void loadClientId() {
		// Falls back to an empty string when no ID was ever saved.
		clientId = prefs.getString("clientID", "");
	}

	/** 获取系统当前时间 */
	public static String getCurrentTime() {
		// Gives 19 zero-padded characters in 24-hour time. A new formatter is created on each call
		// because SimpleDateFormat is not thread-safe and must not be shared across threads.
		return (new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINESE))
				.format(new Date());
	}

	/** 验证用户名格式: 中文、字母、数字、下划线和连字符组成 */
	public static boolean isValidName(String s) {
		// The class 一-龥 spans the main CJK ideograph range; digits, ASCII letters, underscore and
		// hyphen are allowed besides. The anchors require every character to match, so "张三_01"
		// passes and "a b" fails on the space. The pattern is recompiled on every call.
		return Pattern.compile("^[一-龥0-9a-zA-Z_-]{0,}$").matcher(s)
				.matches();
	}

	/** 打开欢迎界面 */
	public static void startWelcomeActivity(Context mContext) {
		Intent intent = new Intent(mContext, WActWelcome.class);
		mContext.startActivity(intent);
	}

	/** 发送关闭应用广播 */
	public static void sendFinishedBroadcast(Context context) {
		Intent it_app_finished = new Intent();
		// Only receivers registered for this exact action string receive the broadcast.
		it_app_finished.setAction("com.f150301d.willingox.act.FINISHED_ACTION");
		context.sendBroadcast(it_app_finished);
	}

	/**
	 * 
	 * @param userid
	 *            :所要切换到的身份对应的userId
	 */
	public static void switchUser(String userid) {
		// The list comes from the cached login response, parsed with guest set to false.
		ArrayList<UserData> userList = fetchUserList(false);
		int listSize = userList.size();
		// Does nothing when userid is already current. Otherwise the first cached entry with that
		// userid becomes currentUser and is saved; if no entry matches, both the memory and the
		// stored record stay unchanged.
		if (!userid.equals(currentUser.userid)) {
			for (int i = 0; i < listSize; i++) {
				if (userid.equals(userList.get(i).userid)) {
					currentUser = userList.get(i);
					WillingOXApp.saveUserData(currentUser);
					break;
				}
			}
		}
	}

	@Override
	public void onTerminate() {
		// The database is closed only if getChatDatabase has opened it.
		if (chatDatabase != null) {
			chatDatabase.close();
		}
		super.onTerminate();
	}

	public static void addActivity(Activity activity) {
		String cls = activity.getClass().getName();
		// A second activity of the same class replaces the first in the map, so exitApp finishes
		// only the most recently added one.
		activityMap.put(cls, activity);
	}

	public static void exitApp() {
		// Finishes every activity in the map and clears it; System.exit(0) then ends the process.
		for (String key : activityMap.keySet()) {
			activityMap.get(key).finish();
		}
		activityMap.clear();
		System.exit(0);
	}

	/* 网络请求处理 */

	/**
	 * 注册Handler，以Handler的类名为键
	 * 
	 * @param handler
	 */
	public void registerHandler(Handler handler) {
		if (handler != null) {
			// The queue is created on the first registration, and sendRequest uses it directly, so
			// at least one registerHandler call must come before the first request.
			if (requestQueue == null) {
				requestQueue = Volley.newRequestQueue(getApplicationContext());
			}
			// The key is the handler's runtime class name, so two instances of one class share a
			// slot and the later one replaces the earlier. sendRequest must be given this same
			// class name as handlerKey to reach the handler.
			String key = handler.getClass().getName();
			handlerMap.put(key, handler);
		}
	}

	/**
	 * 注册Handler
	 * 
	 * @param key
	 *            :自定义
	 * @param handler
	 */
	public void registerHandler(String key, Handler handler) {
		if (handler != null) {
			if (requestQueue == null) {
				requestQueue = Volley.newRequestQueue(getApplicationContext());
			}
			// Handlers registered under a custom key can only be found again by that exact key;
			// unregisterHandler(Handler) removes by class name and will not remove them.
			handlerMap.put(key, handler);
		}
	}

	/**
	 * 销毁Handler，以Handler的类名为键
	 * 
	 * @param handler
	 */
	public void unregisterHandler(Handler handler) {
		if (handler != null) {
			// Removal goes by class name, so it also removes another instance of the same class
			// that was registered later.
			String key = handler.getClass().getName();
			handlerMap.remove(key);
		}
	}

	/** http post请求 */
	public void sendRequest(final Activity context, boolean showLoading,
			final String handlerKey, final int what, String url,
			final Map<String, String> params) {
		try {
			// Volley delivers both listeners on the main thread, so the Handler messages below are
			// sent from there.
			StringRequest stringRequest = new StringRequest(Request.Method.POST, url,
					new Response.Listener<String>() {
						@Override
						public void onResponse(String response) {
							try {
								// The handler is looked up when the answer arrives, not when the
								// request is sent, so a handler unregistered in the meantime
								// receives nothing.
								Handler handler = handlerMap.get(handlerKey);
								if (handler != null) {
									Message message = Message.obtain(handler);
									message.obj = response;
									message.what = what;
									Log.e("***Time*********",
											DateUtils.currentChineseDateTime()
													+ "******Time2222222222222*******"
													+ handlerKey);
									handler.sendMessage(message);
								}
							} catch (Exception e) {
								e.printStackTrace();
								// The network-error toast is shown only if building or sending the
								// message throws.
								ToastUtil.showToast(getApplicationContext(),
										getString(R.string.error_network),
										true, Toast.LENGTH_LONG);
							}
						}
					}, new Response.ErrorListener() {
						@Override
						public void onErrorResponse(VolleyError error) {
							try {
								Handler handler = handlerMap.get(handlerKey);
								if (handler != null) {
									ToastUtil.showToast(getApplicationContext(),
											getString(R.string.error_network),
											true, Toast.LENGTH_LONG);
									// The failure message carries the same what as a success but
									// has a null obj, which is how a handler tells the two apart.
									handler.sendEmptyMessage(what);
								}
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					}) {
						@Override
						protected Map<String, String> getParams() {
							// Volley URL-encodes this map and sends it as the POST form body.
							return params;
						}
					};
			// Tagging with handlerKey lets cancelAll(handlerKey) drop every pending request that
			// was sent under that key.
			stringRequest.setTag(handlerKey);
			requestQueue.add(stringRequest);
		} catch (Exception e) {
			requestQueue.cancelAll(handlerKey);
			e.printStackTrace();
			hideLoadingDialog();
			// A request that fails (here or in the error listener) tells the handler with an empty
			// message; NewsFragment rolls its page back on it. An answer comes with its body.
			if (context != null && !StringUtils.isActivityFinished(context)) {
				Handler handler = handlerMap.get(handlerKey);
				if (handler == null) {
					return;
				}
				Message message = Message.obtain(handler);
				message.obj = null;
				message.what = what;
				handler.sendMessage(message);
			}
		}
	}

	/** 显示加载框 */
	public void showLoadingDialog(Context context) {
		// Only one dialog exists at a time; calling this again while one is open does nothing.
		if (loadingDialog == null) {
			// The context is cast to Activity, so callers must pass an Activity.
			WindowManager wm = ((Activity) context).getWindowManager();
			loadingDialog = new LoadingDialog2(context, wm,
					R.layout.dialog_loading, R.style.load_dialog, 0.5f);
			loadingDialog.setCanceledOnTouchOutside(false);
			loadingDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
				@Override
				public void onDismiss(DialogInterface dialog) {
					// Clearing the field on dismiss lets the next showLoadingDialog call create a
					// fresh dialog.
					loadingDialog = null;
				}
			});
			loadingDialog.show();
		}
	}

	/** 隐藏加载框 */
	public void hideLoadingDialog() {
		// Dismisses only a dialog that is currently showing; the dismiss listener above then
		// clears loadingDialog.
		if (loadingDialog != null && loadingDialog.isShowing() == true) {
			loadingDialog.dismiss();
		}
	}
}
