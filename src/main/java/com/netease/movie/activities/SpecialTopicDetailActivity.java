/*
 * Shows the entries of one special topic in a pull-to-refresh list, and opens movie details when
 * an entry's name or cover is tapped. The topic id and name come from intent extras, or from a
 * data URI's query parameters, which take their place. A screen opened from a URI first loads the
 * topic info behind a loading dialog; otherwise it loads the topic detail directly. The callbacks
 * receive this activity, and updateView turns the state code and topicItems into what is shown.
 */
package com.netease.movie.activities;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.common.util.CommonUtils;
import com.netease.movie.R;
import com.netease.movie.adapter.TopicListAdapter;
import com.netease.movie.requests.GetTopicDetailRequest;
import com.netease.movie.requests.GetTopicInfoRequest;
import com.netease.movie.helper.ProgressDialogHelper;
import com.netease.movie.view.RefreshableView;
import com.netease.tech.analysis.MobileAnalysis;

import java.util.ArrayList;

public class SpecialTopicDetailActivity extends BaseActivity implements
		View.OnClickListener,RefreshableView.RefreshListener {
	// 加载状态：1000 成功，1001 网络错误，1002 无数据，1003 加载中
	public int state = 1003;
	/** listView */
	private ListView listView;
	/** 数据加载中响应的动画等 */
	private ProgressBar progressBar;
	/** 数据加载中响应的文字框 */
	private TextView emptyText;
	/** 数据加载失败时的view,有在刷新等 */
	private LinearLayout emptyLayout;
	/** 下拉刷新 */
	private RefreshableView refreshView;
	/** loadingDialog */
	private Dialog loadingDialog;
	// 路径参数
	/** 专题id */
	String topicId;
	/** 专题名 */
	String topicName;
	/** 是否是由uri打开的专题 */
	private boolean fromUri;

	/**
	 * Shown with the no-data and network-error messages, and hidden while loading or when the list
	 * is visible.
	 */
	private ImageView emptyImage;

	private TopicListAdapter topicAdapter;
	/**
	 * Items handed to the adapter once state reaches 1000; onRefresh empties it before reloading.
	 */
	ArrayList topicItems = new ArrayList();

	private void loadTopicDetail(String topicId) {
		// Resetting to loading before the request means updateView keeps the pull-to-refresh
		// indicator running until the callback sets a result state.
		state = 1003;
		new GetTopicDetailRequest(topicId).StartRequest(new TopicDetailCallback(
				this));
	}

	private void loadTopicInfo(String topicId) {
		// Dialog id 1000 is the loading dialog and is unrelated to the state value 1000.
		showDialog(1000);
		new GetTopicInfoRequest(topicId).StartRequest(new TopicInfoCallback(
				this));
	}

	private boolean parseIntent() {
		Intent intent = getIntent();
		topicId = intent.getStringExtra("mTopicId");
		topicName = intent.getStringExtra("mTopicName");
		parseUri();
		// A missing or empty topic id, including one missing from a URI, makes onCreate finish the
		// screen.
		return !CommonUtils.isEmpty(topicId);
	}

	private void parseUri() {
		Uri data = getIntent().getData();
		// With a data URI present, both values come from its query parameters even when those are
		// absent, replacing any extras read earlier.
		if (data != null) {
			fromUri = true;
			topicId = data.getQueryParameter("topicId");
			topicName = data.getQueryParameter("topicName");
		}
	}

	private void initViews() {
		// An empty topic name falls back to a generic title.
		if (!CommonUtils.isEmpty(topicName)) {
			setTitleText(topicName);
		} else {
			setTitleText("专题详情");
		}
		progressBar = (ProgressBar) findViewById(R.id.empty_progress);
		emptyText = (TextView) findViewById(R.id.empty_text);
		emptyLayout = (LinearLayout) findViewById(R.id.empty_layout);
		emptyImage = (ImageView) findViewById(R.id.empty_image);

		refreshView = (RefreshableView)findViewById(R.id.refreshView);
		refreshView.setRefreshEnabled(true);
		refreshView.setRefreshTime(15000);// 15s
		refreshView.setRefreshListener(this);
		
		listView = (ListView) findViewById(R.id.topics);
		listView.setVisibility(View.GONE);
		topicAdapter = new TopicListAdapter(this, listView);
		listView.setAdapter(topicAdapter);
		topicAdapter.setOnClickListener(this);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.topic_detail);
		MobileAnalysis.getInstance().addEvent("po", "topic_detail");
		if (parseIntent()) {
			initViews();
			if (fromUri) {
				loadTopicInfo(topicId);
			} else {
				loadTopicDetail(topicId);
			}
			// State is 1003 here on both paths (the initial value, or set by loadTopicDetail), so
			// the first render shows the spinner and loading text.
			updateView();
		} else {
			finish();
			ProgressDialogHelper.showMessage(SpecialTopicDetailActivity.this,
					"打开专题失败");
		}
	}

	final void updateView() {

		// Any state except 1000 hides the list and shows the empty layout. 1002 and 1001 show
		// their messages with the image and no spinner, while 1003 shows the spinner.
		if (state != 1000) {
			emptyLayout.setVisibility(View.VISIBLE);
			listView.setVisibility(View.GONE);
			emptyImage.setVisibility(View.GONE);

			if (state == 1002) {
				progressBar.setVisibility(View.GONE);
				emptyText.setText("暂时没有相关专题");
				emptyImage.setVisibility(View.VISIBLE);
			} else if (state == 1001) {
				progressBar.setVisibility(View.GONE);
				emptyText.setText("网络不给力哦\n\n请检查网络设置或下拉刷新");
				emptyImage.setVisibility(View.VISIBLE);

			} else if (state == 1003) {
				progressBar.setVisibility(View.VISIBLE);
				emptyText.setText("正在加载数据...");
			}
		} else {
			emptyLayout.setVisibility(View.GONE);
			listView.setVisibility(View.VISIBLE);
			
			topicAdapter.setItems(topicItems, true);
			topicAdapter.notifyDataSetChanged();
		}
		// The refresh indicator is finished only after a final state, so a pull stays visible
		// while loading.
		if (state != 1003) {
			refreshView.finishRefresh();
		}

	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (R.id.movie_item_name == id || R.id.movie_item_cover == id) {
			Object object = v.getTag();
			// Only name or cover views tagged with a detail item open anything; the item's id goes
			// out as "mMovieId".
			if (object != null
					&& object instanceof GetTopicDetailRequest.TopicContentDetailItem) {
				GetTopicDetailRequest.TopicContentDetailItem item = (GetTopicDetailRequest.TopicContentDetailItem) object;
				Intent intent = new Intent(this, MovieDetailActivity.class);
				intent.putExtra("mMovieId", item.getId());
				intent.putExtra("isFromSpecialTopic", true);
				startActivity(intent);
			}
		}
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		if (1000 == id) {
			// Built once and cached in loadingDialog, so later showDialog calls reuse the same
			// view tree.
			if (this.loadingDialog == null) {
				this.loadingDialog = new Dialog(this);
				loadingDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
				LinearLayout linearLayout = new LinearLayout(this);
				linearLayout.setPadding(15, 15, 15, 15);
				LinearLayout.LayoutParams linearLayoutParams = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.FILL_PARENT,
						LinearLayout.LayoutParams.WRAP_CONTENT);
				linearLayout.setLayoutParams(linearLayoutParams);
				ProgressBar progressBar = new ProgressBar(this);
				LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.WRAP_CONTENT,
						LinearLayout.LayoutParams.WRAP_CONTENT);
				layoutParams.gravity = Gravity.CENTER_VERTICAL;
				linearLayout.addView(progressBar, layoutParams);
				TextView tvMsg = new TextView(this);
				LinearLayout.LayoutParams textViewParams = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.WRAP_CONTENT,
						LinearLayout.LayoutParams.WRAP_CONTENT);
				textViewParams.gravity = Gravity.CENTER_VERTICAL;
				tvMsg.setLayoutParams(textViewParams);
				tvMsg.setGravity(Gravity.CENTER);
				tvMsg.setText("正在获取数据...");
				tvMsg.setTextColor(Color.BLACK);
				tvMsg.setPadding(10, 0, 0, 0);
				linearLayout.addView(tvMsg);
				LinearLayout.LayoutParams dialogParams = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.FILL_PARENT,
						LinearLayout.LayoutParams.FILL_PARENT);
				dialogParams.gravity = Gravity.CENTER;
				loadingDialog.addContentView(linearLayout, dialogParams);
			}
			return this.loadingDialog;
		}
		return super.onCreateDialog(id);
	}

	@Override
	public void onRefresh(RefreshableView view) {
		// Refresh always reloads the topic detail, even when the screen was opened from a URI; the
		// old items are cleared first, so they cannot mix with the new ones.
		topicItems.clear();
		loadTopicDetail(topicId);
	}
}
