package com.netease.movie.document;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

/**
 * Build-wide settings of the app: its version and build number, its channel from the manifest's
 * "Channel" meta-data, the test switches, and the server address resolved at start.
 */
public class AppConfig {

    /**
     * Test builds: no analytics, fixed test addresses for some calls.
     */
    public static boolean test = false;

    /**
     * Asks the comments address in place of the extras one.
     */
    public static boolean fake = false;

    public static String VERSION = "1.0";

    public static int BUILD = 1;

    public static String channel = "";

    /**
     * Address of the server's host once resolved; null until then.
     */
    public static String IP_ONLINE = null;

    /**
     * Reads the version name and code from the package and the channel from the meta-data.
     */
    public static void initMetaData(Context context) {
        try {
            PackageManager pm = context.getPackageManager();
            PackageInfo info = pm.getPackageInfo(context.getPackageName(), 0);
            if (info.versionName != null) {
                VERSION = info.versionName;
            }
            BUILD = info.versionCode;
            ApplicationInfo appInfo = pm.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            if (appInfo.metaData != null && appInfo.metaData.get("Channel") != null) {
                channel = appInfo.metaData.get("Channel").toString();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static String getUserAgent() {
        return "CLIENT(android " + Build.VERSION.RELEASE + ";" + Build.MANUFACTURER + " " + Build.MODEL + ";) MOVIEAPP/"
                + VERSION;
    }
}
