package com.netease.movie.start;

import android.widget.TabHost;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowViewGroup;

/**
 * Lets TabHost run its own code under Robolectric, whose default shadow keeps the tabs in a list and
 * shows none; the start example and the main screen tests use it.
 */
@Implements(TabHost.class)
public class RealTabHost extends ShadowViewGroup {
}
