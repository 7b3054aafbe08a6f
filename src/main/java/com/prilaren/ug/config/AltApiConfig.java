/*
 * Holds alternative server settings as public static strings and builds full endpoint URLs from
 * them by concatenation when the class loads.
 */
package com.prilaren.ug.config;

import android.os.Environment;

/**
 * 替代API配置类
 */
public class AltApiConfig {
    public static String httpScheme = "http://";
    public static String serverHost = "192.168.1.170";
    public static String serverPort = "8080";
    public static String ujiolBaseUrl = "http://192.168.1.170:8080/ujiol/";
    public static String backupHost = "203.0.113.20";
    public static String backupPort = "5203";
    public static String systemPath = "/hdpc/system/";
    public static String orderPath = "/hdpc/order/";
    public static String downloadUrl = "http://203.0.113.30:8080/hdpc/download?os=1";
    public static String emptyValue = "";
    public static String dotSeparator = ".";
    /**
     * Computed once when the class is first loaded, with a trailing slash so file names can be
     * appended directly.
     */
    public static String imageDir = Environment.getExternalStorageDirectory().toString() + "/AcmeImages/";
    public static String mobileApPath = "/ujiol/mobileAp/";
    public static String reportPath = "/hdpc/report/";
    public static String msgPath = "/hdpc/msg/";
    public static String noticePath = "/hdpc/notice/";
    public static String uploadPath = "/FileManager/upload";
    public static String downloadFilePath = "/hdpc/downloadfile?fileid=";
    public static String propatrolPath = "/hdpc/propatrol/";
    public static String downloadQuery = "/hdpc/download?os=1";
    public static final String hdpcRoot = "/hdpc";

    /**
     * Derived fields are computed once, in declaration order, at class load, so later assignments
     * to serverHost or serverPort leave these URLs unchanged. The base is scheme + host + ":" +
     * port with no trailing slash, so appended paths must start with one.
     */
    public static String serverBase = httpScheme + serverHost + ":" + serverPort;
    public static String backupBase = httpScheme + backupHost + ":" + backupPort;
    public static String projectBase = serverBase + mobileApPath;
    public static String getReportUrl = projectBase + "getReport.do";
    public static String getFileListUrl = projectBase + "getFileList.do";
    public static String downloadFileBase = serverBase + downloadFilePath;
    /**
     * projectRootAlt equals projectBase, so getReportUrl and passApproveUrl share one prefix.
     */
    public static String projectRootAlt = serverBase + mobileApPath;
    public static String systemBase = serverBase + systemPath;
    public static String passApproveUrl = projectRootAlt + "passApprove.do";
    public static String getVersionUrl = systemBase + "getVersion.do";
    public static String downloadOsUrl = serverBase + downloadQuery;
    public static String getCountsUrl = systemBase + "getCounts.do";
    /**
     * AllDetails by ActId
     */
    public static String getActDetailsUrl = projectRootAlt + "getActDetailsById.shtml";

    /**
     * Has no initializer and stays null until something assigns it.
     */
    public static String sessionId;
}
