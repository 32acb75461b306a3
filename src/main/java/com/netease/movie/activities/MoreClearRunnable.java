package com.netease.movie.activities;

import unnamed.MovieFileCache;

/** Clears the file cache off the UI thread, telling the tab's handler before (101) and after (102). */
final class MoreClearRunnable implements Runnable {
    final TabMoreAvtivity activity;

    MoreClearRunnable(TabMoreAvtivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.handler.sendEmptyMessage(101);
        MovieFileCache.clearMovieDir();
        activity.handler.sendEmptyMessage(102);
    }
}
