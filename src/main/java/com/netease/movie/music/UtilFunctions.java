package com.netease.movie.music;

import android.os.Build;

/** Which notification and lock-screen features this Android version offers. */
public class UtilFunctions {

    /** Expanded (big) notification views came with Android 4.1. */
    public static boolean currentVersionSupportBigNotification() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN;
    }

    /** Remote-control clients on the lock screen came with Android 4.0. */
    public static boolean currentVersionSupportLockScreenControls() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH;
    }
}
