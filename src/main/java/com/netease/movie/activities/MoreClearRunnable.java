package com.netease.movie.activities;

import android.os.Handler;

import unnamed.MovieFileCache;

/**
 * Clears the file cache off the UI thread, telling the more or account tab's handler before (101)
 * and after (102).
 */
final class MoreClearRunnable implements Runnable {
    final Handler handler;

    MoreClearRunnable(TabMoreAvtivity activity) {
        this.handler = activity.handler;
    }

    MoreClearRunnable(UserTabActivity activity) {
        this.handler = activity.handler;
    }

    @Override
    public void run() {
        handler.sendEmptyMessage(101);
        MovieFileCache.clearMovieDir();
        handler.sendEmptyMessage(102);
    }
}
