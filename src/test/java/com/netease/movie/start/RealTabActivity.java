package com.netease.movie.start;

import android.app.TabActivity;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivityGroup;

/** Lets TabActivity find the TabHost of its own layout under Robolectric. */
@Implements(TabActivity.class)
public class RealTabActivity extends ShadowActivityGroup {
}
