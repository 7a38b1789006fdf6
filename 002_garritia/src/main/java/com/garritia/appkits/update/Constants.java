/*
 * Holds the update-check URL, built from SERVER_HOST plus a servlet path, and the names of the
 * server reply fields for download URL, update notes and version code.
 */
package com.garritia.appkits.update;

public class Constants {

    protected static final String SERVER_HOST = "192.168.1.126:8080";
    /** 软件更新服务器路径 */
    protected static final String APP_UPDATE_SERVER_URL = "http://"+SERVER_HOST+"/SmartCommunityWeb/servlet/AppServlet?cmd=CHECK_VERSION";

    /** 下载文件下载地址反馈字段 */
    public static final String APK_DOWNLOAD_URL = "downloadUrl";
    /** 软件更新说明反馈字段 */
    public static final String APK_UPDATE_CONTENT = "versionLog";
    /** 软件版本反馈字段 */
    public static final String APK_VERSION_CODE = "versionCode";
}
