/*
 * Abstract base activity that switches among four page states (content, loading, empty and error)
 * by showing one view and hiding the other three. It also reports whether a usable network is
 * active.
 */
package com.netease.movie.activities;

import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v4.app.FragmentActivity;
import android.view.View;

public abstract class NEMovieBaseActivity extends FragmentActivity
{
	/**
	 * Package-private and never set here: a subclass must assign all four before any show method
	 * runs, since each of those methods touches every one.
	 */
	View contentView,loadingView,emptyView,errorView;
	
	public final void showContent(){
		contentView.setVisibility(View.VISIBLE);
		loadingView.setVisibility(View.GONE);
		emptyView.setVisibility(View.GONE);
		errorView.setVisibility(View.GONE);
	}
	public final void showLoading(){
		loadingView.setVisibility(View.VISIBLE);
		contentView.setVisibility(View.GONE);
		emptyView.setVisibility(View.GONE);
		errorView.setVisibility(View.GONE);
	}
	public final void showEmpty(){
		emptyView.setVisibility(View.VISIBLE);
		contentView.setVisibility(View.GONE);
		loadingView.setVisibility(View.GONE);
		errorView.setVisibility(View.GONE);
	}
	public final void showError(){
		errorView.setVisibility(View.VISIBLE);
		contentView.setVisibility(View.GONE);
		loadingView.setVisibility(View.GONE);
		emptyView.setVisibility(View.GONE);
	}
	public final boolean isNetworkAvailable() {
		ConnectivityManager connectivityManager
		 = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
		NetworkInfo activeNetInfo = connectivityManager.getActiveNetworkInfo();
		// False both when no network is active and when the active one reports it is not
		// available.
		return activeNetInfo != null && activeNetInfo.isAvailable();
	}
	
}
