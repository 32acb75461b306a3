package com.netease.movie.start;

import android.widget.TabHost;

import org.robolectric.annotation.Implements;

/** Lets TabHost.TabSpec keep its own indicator and content under Robolectric. */
@Implements(TabHost.TabSpec.class)
public class RealTabSpec {
}
