/*
 * Shows the user's point balance, a paged list of point records and a set of point-exchange
 * offers, and sends a signed-out user to login first. loadPoints marks pageData as pending and
 * sends a GetMyScoreRequest with the given cursor. onRequestComplete appends the returned records,
 * stores the last record's id as the next cursor and sets the final state; refreshView then picks
 * the progress, error or data layout from pageData. Scrolling to the loading footer fetches the
 * next page, while the loadingMore flag holds off duplicate requests. Tapping an exchange offer
 * checks the balance and asks for confirmation before PointExchangeClickListener takes over.
 */
package com.netease.movie.activities;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Html;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.netease.movie.R;
import com.netease.movie.document.PointExchangeItem;
import com.netease.movie.document.PointItem;
import com.netease.movie.requests.GetMyScoreRequest;
import com.netease.movie.requests.GetMyScoreRequest$GetMyPointResponse;
import com.netease.movie.view.CustomAlertDialog;
import com.netease.tech.analysis.MobileAnalysis;

import java.util.Arrays;

import unnamed.MovieDataManager;
import unnamed.MyScoreModel;
import unnamed.NetworkResponse;
import unnamed.PointExchangeClickListener;
import unnamed.PointListAdapter;
import unnamed.RequestCallback;
import unnamed.StringUtils;
import unnamed.ToastUtil;
import unnamed.ViewUtils;

/**
 * 我的积分
 */
public class MyScoreActivity extends BaseActivity implements
		View.OnClickListener, AbsListView.OnScrollListener, RequestCallback {
	// ListView
	private ListView listView;
	// ListView的数据适配器
	private PointListAdapter adapter;
	// 分数
	private TextView pointsInfoView;
	/**
	 * Shown only in the error state while the list has no records.
	 */
	private ImageView errorImage;
	// 数据视图
	private LinearLayout dataLayout;
	// 进度组合
	private LinearLayout progressLayout;
	// 进度相关
	private TextView progressHint;
	// 正在加载更多的View
	private View loadingFooter;
	// 正在加载更多状态
	private boolean loadingMore = false;
	private ProgressBar progressBar;
	// 页面数据
	private MyScoreModel pageData;

	public static PointListAdapter getAdapter(MyScoreActivity activity) {
		return activity.adapter;
	}

	/**
	 * Always starts over: loadPoints clears the records and the stored cursor before requesting
	 * with the given hint.
	 */
	public static void reloadPoints(MyScoreActivity activity, String hint) {
		activity.loadPoints(true, hint);
	}

	public static MyScoreModel getPageData(MyScoreActivity activity) {
		return activity.pageData;
	}

	public static TextView getPointsInfoView(MyScoreActivity activity) {
		return activity.pointsInfoView;
	}

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_my_points);
		setTitleText("我的电影积分");
		listView = (ListView) findViewById(R.id.listview);
		listView.setOnScrollListener(this);

		pointsInfoView = (TextView) findViewById(R.id.my_points_info);
		// 创建底部加载View
		loadingFooter = View.inflate(this, R.layout.loading_item, null);
		progressLayout = (LinearLayout) findViewById(R.id.score_progress);
		dataLayout = (LinearLayout) findViewById(R.id.layout_data);
		progressBar = (ProgressBar) findViewById(R.id.progress_bar);
		errorImage = (ImageView) findViewById(R.id.imageView1);
		progressHint = (TextView) findViewById(R.id.progress_hint);

		// 显示右按钮布局
		Drawable drawable = getResources().getDrawable(R.drawable.icon_about);
		ImageView rightImage = new ImageView(this);
		LinearLayout.LayoutParams rightImageParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
		rightImage.setMinimumWidth(StringUtils.dipToPx(this, 40));
		rightImage.setBackgroundResource(R.drawable.selector_click);
		if(drawable!=null){
			rightImage.setImageDrawable(drawable);
		}
		rightImage.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
		rightBtnLayout.addView(rightImage, rightImageParams);
		rightBtnLayout.setVisibility(View.VISIBLE);
		this.rightImage = rightImage;
		rightImage.setOnClickListener(this);
		loadingFooter.setDrawingCacheEnabled(false);
		adapter = new PointListAdapter(this);
		// The footer is attached from the start; onRequestComplete removes it on every response
		// and adds it back only while more records remain.
		listView.addFooterView(loadingFooter);
		listView.setAdapter(adapter);
		// Must exist before loadPoints or refreshView runs, since both read and write its state,
		// record list and hint.
		pageData = new MyScoreModel(this, (byte) 0);
		// 设置兑换商品点击事件监听器
		adapter.setOnExchangeClickListener(this);

		MobileAnalysis.getInstance().addEvent("po",
				"account_credit");

		/*
		 * 没有登录,打开登录页面
		 */
		boolean isLogin = MovieDataManager.getInstance().getUserInfo().getLoginStatus();
		if (!isLogin) {
			Intent intent = new Intent(this, LoginActivity.class);
			intent.putExtra("is_only_login", true);
			// 登录结果在onActivityResult中处理
			this.startActivityForResult(intent, 1001);
			slideInTransition();
		}
		// 已登录，加载积分
		else {
			// The model's current hint is the first cursor; loadPoints clears the stored hint
			// afterwards, but the request has already received this value.
			loadPoints(true, pageData.hint);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		//登录成功的回调
		if(1001 == requestCode){
			if(1000 == resultCode) {
				loadPoints(true, pageData.hint);
			} else if(2000 == resultCode) {
				finish();
			}
		}
	}

	private void loadPoints(boolean flag, String hint) {
		// 请求中
		pageData.statusTexts.state = 1002;
		// Set before the request, so onScroll cannot start a second load until onRequestComplete
		// clears the flag.
		loadingMore = true;
		// A reset clears the records and the stored cursor, but the request below still uses the
		// hint argument read before the clear. For example, reloadPoints(activity, "x") empties
		// the list yet still sends "x".
		if (flag) {
			pageData.pointItems.clear();
			pageData.hint = null;
		}
		GetMyScoreRequest scoreRequest = new GetMyScoreRequest(hint);
		scoreRequest.StartRequest(this);
		// Refreshing now shows the spinner when the list is empty; records already shown stay
		// visible.
		refreshView();
	}

	@Override
	public void onRequestComplete(NetworkResponse httpBaseResponse) {
		// The state starts at 1003 and becomes 1000 only when this response holds at least one
		// record, or 1001 on failure.
		pageData.statusTexts.state = 1003;
		loadingMore = false;
		//移除底部加载更多View
		listView.removeFooterView(loadingFooter);
		//联网请求成功
		if (httpBaseResponse.isSuccess() && httpBaseResponse instanceof GetMyScoreRequest$GetMyPointResponse) {
			//明确类型
			GetMyScoreRequest$GetMyPointResponse response = (GetMyScoreRequest$GetMyPointResponse) httpBaseResponse;
			//是否还有更多
			pageData.loaded = response.isHasMoreRecord();
			//重设积分
			pageData.summary = response.getUserPoint();
			//获取积分list
			pageData.statusTexts.state = 1000;
			// Records are appended, so each later page grows the list. The cursor moves to the
			// last record's id only when that record and its id are non-null; otherwise the old
			// cursor stays.
			if (response.getPointDetailList() != null && response.getPointDetailList().length > 0) {
				for (int i = 0; i < response.getPointDetailList().length; i++) {
					pageData.pointItems.add(response.getPointDetailList()[i]);
				}
				// 获取最后一条数据
				PointItem pi = response
						.getPointDetailList()[response.getPointDetailList().length - 1];
				if (pi != null && pi.getId() != null) {
					pageData.hint = pi.getId();
				}
			} else {
				//不能显示"正在加载",没有数据
				pageData.statusTexts.state = 1003;
			}
			//是否显示"加载更多数据",依赖内存中的PageData是否被更新
			if(pageData.loaded && !StringUtils.isEmpty(pageData.hint)){
				// The footer comes back only when the response reports more records and a cursor
				// is set. Otherwise it stays off, and onScroll has no loading row to trigger on.
				listView.addFooterView(loadingFooter);
			}
			// Exchange offers are taken from the first response that carries any and ignored on
			// later pages, so paging does not add them twice.
			if(pageData.exchangeItems.size() == 0 && response.getPointExchangeList() != null && response.getPointExchangeList().length > 0) {
				//只加载一次
				pageData.exchangeItems.addAll(Arrays.asList(response.getPointExchangeList()));
			}
		} else {
			// Records loaded so far are kept on failure; refreshView shows the error layout only
			// when there are none.
			showError(httpBaseResponse, "获取积分失败");
			pageData.statusTexts.state = 1001;
		}
		refreshView();
	}

	/*更新视图*/
	private void refreshView() {
		//缺省数据
		if (pageData.pointItems.size() == 0) {
			// With no records, the layout follows the state: 1002 shows the spinner, 1001 the
			// error image, and 1003 the empty data layout with the balance. State 1000 is only set
			// together with at least one added record, so it never reaches this branch.
			int loadState = pageData.statusTexts.state;
			//加载中
			if (loadState == 1002) {
				dataLayout.setVisibility(View.GONE);
				progressLayout.setVisibility(View.VISIBLE);
				errorImage.setVisibility(View.GONE);
				progressBar.setVisibility(View.VISIBLE);
				progressHint.setVisibility(View.VISIBLE);
				progressHint.setText(pageData.statusTexts.getStatusText(loadState));
			} else if (loadState == 1001){
				//加载错误
				dataLayout.setVisibility(View.GONE);
				progressLayout.setVisibility(View.VISIBLE);
				errorImage.setVisibility(View.VISIBLE);
				progressBar.setVisibility(View.GONE);
				progressHint.setVisibility(View.VISIBLE);
				progressHint.setText(pageData.statusTexts.getStatusText(loadState));
			}
			else if (loadState == 1003) {
				dataLayout.setVisibility(View.VISIBLE);
				progressLayout.setVisibility(View.GONE);
				//更新数据
				adapter.setData(pageData.pointItems, pageData.exchangeItems);
				adapter.notifyDataSetChanged();
				//TODO：显示积分是否需要缺省
				pointsInfoView.setText(Html.fromHtml("您的积分：<font color=\"#ff3c30\">" + pageData.summary + "</font>"));
			}
		} else {
			//可能在显示加载错误的时候,但是有数据了
			dataLayout.setVisibility(View.VISIBLE);
			progressLayout.setVisibility(View.GONE);
			adapter.setData(pageData.pointItems, pageData.exchangeItems);
			adapter.notifyDataSetChanged();
			// The balance goes inside a red font tag and is rendered with Html.fromHtml, the same
			// as in the empty-list 1003 case.
			String str = "您的积分：<font color=\"#ff3c30\">" + pageData.summary + "</font>";
			pointsInfoView.setText(Html.fromHtml(str));
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {

	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {

		// loadingMore blocks further loads until onRequestComplete clears it. The next page uses
		// the current cursor and keeps the list, because the reset flag is false.
		if (ViewUtils.hasLoadingItem(view) && !loadingMore) {
			loadingMore = true;
			loadPoints(false, pageData.hint);
		}
	}
	
	/**
	 * Builds a toast from a custom layout instead of text, centred on screen and shown for the
	 * long duration.
	 */
	public static void showExchangeSuccessToast(final MyScoreActivity activity) {
		final Toast toast = new Toast(activity);
		toast.setDuration(Toast.LENGTH_LONG);
		toast.setGravity(Gravity.CENTER, 0, 0);
		View view = LayoutInflater.from(activity).inflate(R.layout.layout_toast_exchange_su,
				null);
		toast.setView(view);
		toast.show();
	}

	@Override
	public void onClick(View view) {
		// rightImage is the inherited field set in onCreate to the help icon. Any other clicked
		// view counts as an exchange offer only if its tag is a PointExchangeItem.
		if(rightImage == view){
			//"积分说明"wap页面
			Intent intent = new Intent(this, MyScoreInfoActivity.class);
			startActivity(intent);
		} else{
			//兑换事件监听
			Object obj = view.getTag();
			if(obj != null && obj instanceof PointExchangeItem) {
				PointExchangeItem exchangeItem = (PointExchangeItem)obj;
				if(exchangeItem != null && pageData!=null){
					// Balance and cost are compared as ints. A balance of "500" against a
					// 300-point offer opens the confirmation; a balance of 200 shows the
					// not-enough toast instead.
					int summaryInt = StringUtils.toInt(pageData.summary);//用户总积分
					int pointNum = exchangeItem.getPointNum();//点击组件需要兑换的积分
					//积分够，可以兑换
					if(summaryInt >= pointNum){
						CustomAlertDialog.Builder builder = new CustomAlertDialog.Builder( this );
						// The dialog is not cancelable, so it closes only through a button. Only
						// the positive button has a listener, and it receives the offer, the
						// balance and the cost.
						builder.setTitle("兑换提示")
								.setMessage("兑换"+exchangeItem.getName()+"元优惠券需要消耗"+exchangeItem.getPointNum()+"积分")
								.setCancelable(false)
								.setPositiveButton("立即兑换",
										new PointExchangeClickListener(MyScoreActivity.this
												, exchangeItem
												, summaryInt
												, pointNum))
								.setNegativeButton("取消", null)
								.create().show();
					} else {
						//积分不足
						ToastUtil.showLongToast(this, "抱歉，您的积分不足");
					}
				}
			}
		}
	}
}
