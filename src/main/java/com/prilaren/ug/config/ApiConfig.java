/*
 * Global mutable settings and session state for the app, shared as public static fields. Scheme,
 * host, port and path segments are joined into base URLs when the class loads. Each endpoint URL
 * then appends an action name to one of those bases. The class also holds paging counters,
 * coordinates, cached bitmaps, user models and flags that any code may read or overwrite.
 */
package com.prilaren.ug.config;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Environment;

import com.prilaren.ug.models.BaseModel;

public class ApiConfig {
    public static String userAccount;
    public static String lastError;
    public static int pageIndex;
    public static int pageSize;
    public static int totalPages;
    public static String pendingUrl;
    public static Intent pendingIntent;
    public static double lastLatitude;
    public static double lastLongitude;
    public static Bitmap avatarBitmap;
    public static Drawable defaultAvatar;
    public static Bitmap thumbnailBitmap;
    public static final String hdpcRoot = "/hdpc";
    public static final String projectPlanType = "project_plan";
    public static final String halfMonthType = "half_month";
    public static final String addressType = "address";
    public static final String dictType = "dict";
    /**
     * Computed from the external storage directory at class load, ending in a slash so file names
     * can be appended directly.
     */
    public static String imageDir = Environment.getExternalStorageDirectory().toString() + "/AcmeImages/";
    public static String httpScheme = "http://";
    public static String serverHost = "203.0.113.10";
    public static String serverPort = "5620";
    public static String ujiolBaseUrl = "http://192.168.1.170:8080/ujiol/";
    public static String backupHost = "203.0.113.20";
    public static String backupPort = "5203";
    public static String systemPath = "/hdpc/system/";
    public static String orderPath = "/hdpc/order/";
    public static String downloadUrl = "http://203.0.113.30:8080/hdpc/download?os=1";
    public static String emptyValue = "";
    public static String dotSeparator = ".";
    public static String projectPath = "/hdpc/project/";
    public static String reportPath = "/hdpc/report/";
    public static String msgPath = "/hdpc/msg/";
    public static String noticePath = "/hdpc/notice/";
    public static String uploadPath = "/FileManager/upload";
    public static String downloadFilePath = "/hdpc/downloadfile?fileid=";
    public static String propatrolPath = "/hdpc/propatrol/";
    public static String downloadQuery = "/hdpc/download?os=1";
    /**
     * Static initializers run in declaration order, so this uses the scheme, host and port
     * declared above. Changing serverHost at runtime does not update serverBase or any URL derived
     * from it.
     */
    public static String serverBase = httpScheme + serverHost + ":" + serverPort;
    public static String backupBase = httpScheme + backupHost + ":" + backupPort;
    /**
     * projectRoot and projectBase both equal serverBase + projectPath, so endpoints built on
     * either get the same prefix.
     */
    public static String projectRoot = serverBase + projectPath;
    public static String getReportUrl = projectRoot + "getReport.do";
    public static String getFileListUrl = projectRoot + "getFileList.do";
    public static String downloadFileBase = serverBase + downloadFilePath;
    public static String projectBase = serverBase + projectPath;
    /**
     * systemBaseUrl, systemBaseUrlAlt and systemBaseUrlSecond hold the same value.
     */
    public static String systemBaseUrl = serverBase + systemPath;
    public static String systemBaseUrlAlt = serverBase + systemPath;
    public static String orderBase = serverBase + orderPath;
    public static String systemBaseUrlSecond = serverBase + systemPath;
    public static String msgBase = serverBase + msgPath;
    public static String noticeBase = serverBase + noticePath;
    /**
     * Only the upload URL is built on backupBase, so uploads go to the backup host and port rather
     * than serverHost. It repeats the upload path literally instead of using uploadPath.
     */
    public static String uploadUrl = backupBase + "/FileManager/upload";
    public static String getDictListUrl = systemBaseUrl + "getDictList.do";
    /**
     * Example: loginUrl is serverBase followed by /hdpc/system/login.do, that is scheme, host,
     * ":", port and then the path.
     */
    public static String loginUrl = systemBaseUrl + "login.do";
    public static String projectIndexUrl = systemBaseUrl + "projectIndex.do";
    //关注列表
    public static String myAttentionUrl = projectBase + "myAttention.do";
    public static String projectListUrl = projectBase + "projectList.do";
    //历史列表
    public static String myHistoryUrl = projectBase + "myHistory.do";
    public static String addAttentionUrl = projectBase + "addAttention.do";
    //删除关注
    public static String cancelAttentionUrl = projectBase + "cancelAttention.do";
    public static String projectDetailUrl = projectBase + "projectDetail.do";
    public static String myTrackUrl = projectBase + "myTrack.do";
    public static String passApproveUrl = projectBase + "passApprove.do";
    public static String getTestCodeUrl = systemBaseUrl + "getTestCode.do";
    public static String resetPasswordUrl = systemBaseUrl + "resetPassword.do";
    /**
     * Resolves to the same address as resetPasswordUrl.
     */
    public static String resetPasswordUrlAlt = systemBaseUrl + "resetPassword.do";
    /**
     * These message endpoints hang off the system path, while msgIndexUrl and msgListUrl below use
     * msgBase.
     */
    public static String getMsgListUrl = systemBaseUrl + "getMsgList.do";
    public static String uptMsgStatusUrl = systemBaseUrl + "uptMsgStatus.do";
    public static String uptAllMsgStatusUrl = systemBaseUrl + "uptAllMsgStatus.do";
    public static String approveTroubleUrl = projectBase + "approveTrouble.do";
    public static String getProTroubleByIdUrl = projectBase + "getProTroubleById.do";
    public static String addQuestionUrl = projectBase + "addQuestion.do";//问题提交
    public static String oftenQuestionUrl = projectBase + "oftenQuestion.do";
    public static String msgIndexUrl = msgBase + "msgIndex.do";
    public static String msgListUrl = msgBase + "msgList.do";
    public static String getSysNoticeListUrl = noticeBase + "getSysNoticeList.do";
    public static String getCountsUrl = systemBaseUrl + "getCounts.do";
    //版本检测接口
    public static String getVersionUrl = systemBaseUrl + "getVersion.do";
    public static String downloadOsUrl = serverBase + downloadQuery;
    public static String getNoticesUrl = systemBaseUrl + "getNotices.do";
    /**
     * Runtime state begins at these defaults on every process start, and nothing in this class
     * resets it.
     */
    public static boolean loggedIn = false;
    public static String pendingIntentText = "";
    public static String lastUsername = "";
    public static boolean updateChecked = false;
    public static double currentLatitude = 0;
    public static double currentLongitude = 0;
    /**
     * Both user models are non-null from the start, so readers get an empty BaseModel before any
     * user data is stored.
     */
    public static BaseModel userInfo = new BaseModel();
    public static BaseModel userDetail = new BaseModel();
    /**
     * The selection id and type are strings that start as "0", not null or empty.
     */
    public static String selectedId = "0";
    public static String selectedName = "";
    public static String selectedType = "0";
    public static boolean hasNewMessage = false;
    public static String pendingMessage = "";
    /**
     * Unlike the other flags this is a boxed Boolean; it starts false but can be assigned null.
     */
    public static Boolean autoLogin = false;
    public static boolean networkAvailable = false;
    public static boolean locationEnabled = false;
    public static boolean pushEnabled = false;
    public static boolean debugMode = false;
    public static String deviceToken = "";

}
