/*
 * Shows the signed-in user's want-to-see movies and lets them delete entries. On every resume,
 * while needRefresh is true, it requests the list from the server; the result comes back through
 * WantSeeLoadListener, and the static helpers give that listener and the other listener classes
 * access to the private list, views and refresh method. If the user is not logged in, onCreate
 * opens LoginActivity with request code 1000 and blocks loading until onActivityResult allows it
 * or finishes. A long press asks for confirmation before deleteMovie updates the list, the shared
 * cache and the server. onDestroy saves the list to UserStore and MovieDataManager and broadcasts
 * the change.
 */
package com.netease.movie.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import com.netease.movie.R;
import com.netease.movie.document.MovieListItem;
import com.netease.movie.extend.ScrollDistanceCalculator;
import com.netease.movie.requests.DeleteMyWantSeeRequest;
import com.netease.movie.requests.GetMyWantSeeListRequest;
import com.netease.movie.view.CustomAlertDialog;
import com.netease.movie.view.RefreshableView;
import com.netease.tech.analysis.MobileAnalysis;

import java.util.ArrayList;

import unnamed.AppUtils;
import unnamed.MovieDataManager;
import unnamed.JsonHelper;
import unnamed.ScrollAlphaListener;
import unnamed.StringUtils;
import unnamed.UserStore;
import unnamed.WantSeeBackToTopListener;
import unnamed.WantSeeCancelListener;
import unnamed.WantSeeDeleteConfirmListener;
import unnamed.WantSeeDeleteListener;
import unnamed.WantSeeLoadListener;
import unnamed.WantSeeRefreshListener;
import unnamed.WantToSeeAdapter;

public class IWantSeeAcitivity extends BaseActivity implements
		AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener {
	/**
	 * The list this screen works on; deleteMovie edits it and onDestroy saves it.
	 */
	private ArrayList<MovieListItem> wantSeeList;
	private ListView movieList;
	private WantToSeeAdapter movieAdapter;
	private ImageView returnTopButton;
	private RefreshableView refreshLayout;
	/**
	 * Controls whether onResume loads the list; it stays false while the login screen is pending.
	 */
	private boolean needRefresh = true;

	public static ArrayList setWantSeeList(IWantSeeAcitivity activity, ArrayList list) {
		activity.wantSeeList = list;
		return list;
	}

	public static void refreshWantSeeList(IWantSeeAcitivity activity) {
		activity.requestWantSeeList();
	}

	// 从列表和缓存中移除影片，并通知服务器删除
	public static void deleteMovie(IWantSeeAcitivity activity, MovieListItem movie) {
		// Acts only when the movie is in the list according to MovieListItem.equals.
		if (activity.wantSeeList != null && movie != null
				&& activity.wantSeeList.contains(movie)) {
			activity.wantSeeList.remove(movie);
			activity.movieAdapter.setItems(activity.wantSeeList);
			// The shared cache is matched by id, not by the object, and only the first match is
			// removed.
			ArrayList<MovieListItem> cachedList = MovieDataManager.getInstance().getWantList();
			if (cachedList != null) {
				for (int n = 0; n < cachedList.size(); n++) {
					MovieListItem cached = cachedList.get(n);
					if (cached != null && movie.getId().equals(cached.getId())) {
						cachedList.remove(n);
						break;
					}
				}
			}
			String movieId = movie.getId();
			// The server delete is sent after the local removal; its result goes to
			// WantSeeDeleteListener.
			new DeleteMyWantSeeRequest(movieId)
					.StartRequest(new WantSeeDeleteListener(activity));
			activity.updateListVisibility();
		}
	}

	public static ImageView getReturnTopButton(IWantSeeAcitivity activity) {
		return activity.returnTopButton;
	}

	public static ListView getMovieList(IWantSeeAcitivity activity) {
		return activity.movieList;
	}

	public static ArrayList getWantSeeList(IWantSeeAcitivity activity) {
		return activity.wantSeeList;
	}

	public static void refreshView(IWantSeeAcitivity activity) {
		activity.updateListVisibility();
	}

	public static RefreshableView getRefreshLayout(IWantSeeAcitivity activity) {
		return activity.refreshLayout;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_i_want_see);
		hideRightIcon();
		this.setTitle(R.string.title_want_to_see);
		refreshLayout = (RefreshableView) findViewById(R.id.refresh_list_layout);
		refreshLayout.setRefreshEnabled(true);
		refreshLayout
				.setRefreshListener(new WantSeeRefreshListener(
						this));
		movieList = (ListView) findViewById(R.id.movie_list);
		movieAdapter = new WantToSeeAdapter(this, (byte) 0);
		movieList.setAdapter(movieAdapter);
		movieList.setOnItemLongClickListener(this);
		movieList.setOnItemClickListener(this);
		movieList.setCacheColorHint(0);
		movieList.setDrawingCacheEnabled(false); // do not use the drawing cache
		// Three screen heights, e.g. 1920 px gives 5760, passed to ScrollAlphaListener, which is
		// fed scroll distances through ScrollDistanceCalculator.
		int alpha = AppUtils.getScreenHeight(this) * 3;
		ScrollAlphaListener alphaListener = new ScrollAlphaListener (this,
				alpha);
		returnTopButton = (ImageView) this.findViewById(R.id.return_top);
		returnTopButton
				.setOnClickListener(new WantSeeBackToTopListener(this));
		movieList.setOnScrollListener(new ScrollDistanceCalculator(
				alphaListener));
		MobileAnalysis.getInstance().addEvent("po", "account_favor");
		// 未登录时先打开登录页
		if (false == MovieDataManager.getInstance().getUserInfo().getLoginStatus()) {
			// Request code 1000 is the one onActivityResult checks; setting needRefresh to false
			// keeps onResume from loading before login completes.
			Intent loginIntent = new Intent(this, LoginActivity.class);
			loginIntent.putExtra("is_only_login", true);
			startActivityForResult(loginIntent, 1000);
			slideInTransition();

			needRefresh = false;
		}

	}

	private void requestWantSeeList() {
		new GetMyWantSeeListRequest().StartRequest(new WantSeeLoadListener(this));
	}

	/**
	 * A null or empty list shows the hint layout instead of the list.
	 */
	private void updateListVisibility() {
		if (wantSeeList != null && wantSeeList.size() > 0) {
			movieAdapter.setItems(wantSeeList);
			movieAdapter.notifyDataSetChanged();
			findViewById(R.id.hint_layout).setVisibility(View.GONE);
			findViewById(R.id.movie_list).setVisibility(View.VISIBLE);
		} else {
			findViewById(R.id.hint_layout).setVisibility(View.VISIBLE);
			findViewById(R.id.movie_list).setVisibility(View.GONE);
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Runs on every resume, so the list reloads after returning from the detail or login
		// screens.
		if (needRefresh) {
			showTitleLoading();
			requestWantSeeList();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Result 1000 lets the onResume that follows load the list; result 2000 closes this screen
		// too.
		if (requestCode == 1000) {
			if (resultCode == 1000) {
				needRefresh = true;
			} else if (resultCode == 2000) {
				needRefresh = false;
				finish();
			}
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Skipped when the list was never loaded, so an unloaded screen does not overwrite the
		// stored list.
		if (wantSeeList != null) {
			String data = JsonHelper.getInstance()
					.toJson(wantSeeList);
			// If serialization gives an empty string, the "my_want" key is removed instead of
			// stored.
			if (StringUtils.isEmpty(data)) {
				UserStore.getInstance()
						.remove("my_want");
			} else {
				UserStore.getInstance()
						.putString("my_want", data);
			}
			
			MovieDataManager.getInstance().setWantList(wantSeeList);
			
			// Broadcast so other screens listening for "my_want_see_movie" can pick up the new
			// list.
			Intent broadcast = new Intent();
			broadcast.setAction("my_want_see_movie");
			sendBroadcast(broadcast);
		}
	}

	@Override
	public void onItemClick(AdapterView<?> adapterView, View view,
			int position, long id) {
		// The movie id is passed with "needReLoad" so the detail screen is told to reload.
		Intent intent = new Intent(this, MovieDetailActivity.class);
		MovieListItem movie = (MovieListItem) movieAdapter
				.getItem(position);
		if (movie != null) {
			// 将movie的未上映才能标记想看设置为false,标记为不显示标记想看
			movie.setAvailable(false);
			intent.putExtra("mMovieId", movie.getId());
			intent.putExtra("needReLoad", true);
			startActivity(intent);
		}
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> adapterView, View view,
			int position, long id) {
		MovieListItem movie = (MovieListItem) movieAdapter
				.getItem(position);
		// Any exception while building or showing the dialog is swallowed; removal happens only
		// through the confirm listener.
		CustomAlertDialog.Builder builder;
		try {
			builder = new CustomAlertDialog.Builder(
					this);

			builder.setTitle(getString(R.string.delete_item))
					.setMessage(getString(R.string.delete_commit) + movie.getName())
					.setPositiveButton(getString(R.string.ok), new WantSeeDeleteConfirmListener(this, movie))
					.setNegativeButton(getString(R.string.cancel),
							new WantSeeCancelListener(this)).create().show();

		} catch (Exception e) {
		}
		// Returning true consumes the long press, so onItemClick does not also fire.
		return true;
	}
}
