package com.netease.movie.activities;

import android.app.TabActivity;

/**
 * Base of MainActivity: its layout holds the TabHost (@android:id/tabhost) whose tabs each run the
 * activity named by the tab's intent; getTabHost and setDefaultTab come from TabActivity.
 */
public class CustomTabActivity extends TabActivity {
}
