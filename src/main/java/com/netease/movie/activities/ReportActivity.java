/*
 * The screen is declared as a click and list-scroll listener, but every handler body is empty, so
 * clicks and scrolling have no effect here.
 */
package com.netease.movie.activities;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.view.View;
import android.widget.AbsListView;

@TargetApi(11)
@SuppressLint("InflateParams")
public class ReportActivity extends BaseActivity implements View.OnClickListener, AbsListView.OnScrollListener
{

    @Override
    public void onClick(View v) {
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }

}
