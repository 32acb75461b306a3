package com.netease.movie.activities;

import unnamed.MovieFileCache;

/** Clears the file cache off the UI thread, telling the tab's handler before (101) and after (102). */
final class ClearCacheRunnable implements Runnable {
    final UserTabActivity activity;

    ClearCacheRunnable(UserTabActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.handler.sendEmptyMessage(101);
        MovieFileCache.clearMovieDir();
        activity.handler.sendEmptyMessage(102);
    }
}
