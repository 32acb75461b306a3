package com.netease.movie;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
