package com.netease.movie.comment;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.preference.PreferenceManager;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/** Helpers of the comment lists: sizes, post times, and whether pictures may load now. */
public class Tools {

    public static int getPixelByDip(Context context, int dip) {
        return (int) (dip * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /** Shows a post's time (ms) as minutes or hours ago within a day, else as a date. */
    public static void updatePostCreateTime(Context context, long createTime, TextView textView) {
        long diff = System.currentTimeMillis() - createTime;
        String text;
        if (diff < 60 * 1000L) {
            text = "刚刚";
        } else if (diff < 60 * 60 * 1000L) {
            text = (diff / (60 * 1000L)) + "分钟前";
        } else if (diff < 24 * 60 * 60 * 1000L) {
            text = (diff / (60 * 60 * 1000L)) + "小时前";
        } else {
            text = new SimpleDateFormat("MM-dd HH:mm", Locale.CHINA).format(new Date(createTime));
        }
        textView.setText(text);
    }

    /**
     * False only when the circle setting "no pictures over mobile data" (key_3g_no_pic) is on and
     * the device is not on Wi-Fi.
     */
    public static boolean isLoadingPics(Context context) {
        if (!PreferenceManager.getDefaultSharedPreferences(context).getBoolean("key_3g_no_pic", false)) {
            return true;
        }
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.getType() == ConnectivityManager.TYPE_WIFI;
    }
}
