package com.netease.movie.activities;

/** The more tab's version check answer: the same as the account tab's. */
final class MoreVersionCallback extends VersionCallback {

    MoreVersionCallback(TabMoreAvtivity activity) {
        super(activity);
    }
}
