/*
 * Shows the user's coupons of one type in a pull-to-refresh list and lets the user redeem one.
 * onCreateView reads the type from the arguments set by getInstance, then loadData requests the
 * list. Its callback fills mData, sets status and calls refreshUI, which shows either the list or
 * a hint. Using a coupon sends a request whose returned URL is opened with the coupon's dates
 * attached, and a failure reloads the list. The hosting activity must implement FragmentListener,
 * because results are reported to it through a cast.
 */
package com.netease.movie.fragments;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import unnamed.NetworkResponse;
import unnamed.RequestCallback;
import com.netease.movie.R;
import com.netease.movie.adapter.CouponAdapter;
import com.netease.movie.document.CouponItem;
import com.netease.movie.interfaces.FragmentListener;
import com.netease.movie.requests.GetMyCouponRequest;
import com.netease.movie.requests.UseCodeGroupRequest;
import com.netease.movie.view.RefreshableView;
import com.netease.tech.analysis.MobileAnalysis;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Locale;

/**
 * 
 * 我的优惠券
 * 
 */

public class MyCouponFragment extends BaseFragment implements
		CouponAdapter.CouponUseListener, FragmentListener, RefreshableView.RefreshListener {

	public static final int ERROR = 1001;
	public static final int NONE = 1002;
	public static final int OK = 1000;
	public static final int LOADING = 1003;
	/**
	 * Set to LOADING when each request starts, then to ERROR, NONE or OK in the callback before
	 * refreshUI reads it.
	 */
	public int status = LOADING;

	public static final int DIALOG_LOAD_INPUT = 104;

	private static final int REQUEST_LOGIN_FORCODE = 2000;
	public static final String EXCHANGE_CODE = "code";
	private boolean isUseLimite;
	private int maxLimiteNum = -1;

	private RelativeLayout mHintLayout;
	private TextView mHintText;
	private ListView mCouponListView;
	private CouponAdapter couponAdapter;
	private RefreshableView mRefreshView;
	private ArrayList<CouponItem> mData = new ArrayList<CouponItem>();
	/**
	 * Keeps 2 only when no arguments bundle exists. Otherwise it is replaced by the "type"
	 * argument, which Bundle.getInt returns as 0 when the key is absent.
	 */
	int currentType = 2;

	public static MyCouponFragment getInstance(int type) {
		Bundle args = new Bundle();
		args.putInt("type", type);
		MyCouponFragment fragment = new MyCouponFragment();
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View bodyView = inflater.inflate(R.layout.layout_coupons_fragment,
				container, false);

		mHintLayout = (RelativeLayout) bodyView
				.findViewById(R.id.hint_relativelayout);
		mHintText = (TextView) bodyView.findViewById(R.id.progress_hint);

		mCouponListView = (ListView) bodyView.findViewById(R.id.coupon_list);
		couponAdapter = new CouponAdapter(getActivity(), mCouponListView);
		couponAdapter.setListener(this);
		mCouponListView.setAdapter(couponAdapter);
		mRefreshView = (RefreshableView) bodyView
				.findViewById(R.id.refreshview);
		mRefreshView.setRefreshEnabled(true);
		mRefreshView.setRefreshListener(this);

		Bundle bundle = this.getArguments();
		if (bundle != null) {
			int type = bundle.getInt("type");
			currentType = type;
		}
		// The request runs on every view creation, so a recreated view loads the list again.
		loadData(currentType);

		return bodyView;
	}

	/**
	 * 根据优惠券类型获取优惠券列表
	 */
	private void loadData(int isAvailable) {
		this.showLoading();
		status = LOADING;
		GetMyCouponRequest request = new GetMyCouponRequest(isAvailable);
		request.StartRequest(new RequestCallback() {

			@Override
			public void onRequestComplete(NetworkResponse response) {
				mRefreshView.finishRefresh();
				dismissLoading();
				// Defaults to ERROR, so a failed response or one of an unexpected type ends in the
				// network hint.
				status = ERROR;
				if (response.isSuccess() && response instanceof GetMyCouponRequest.MyCouponResponse) {
					GetMyCouponRequest.MyCouponResponse res = (GetMyCouponRequest.MyCouponResponse) response;

					CouponItem[] items = res.getCodeList();

					// mData is cleared only on success, so a failed refresh leaves the old items
					// in mData while refreshUI hides them.
					mData.clear();
					if (items != null && items.length > 0) {
						for (CouponItem one : items) {
							mData.add(one);
						}
						status = OK;
					} else {
						status = NONE;
					}

					// Only the strings "true" or "1" turn the limit on; null or any other value
					// leaves it off.
					isUseLimite = res.getIsUseLimite() == null ? false
							: res.getIsUseLimite().equals("true")
									|| res.getIsUseLimite().equals("1");
					maxLimiteNum = res.getMaxLimiteNum();
					// The reply may arrive after the fragment has been detached, so this check
					// guards the getActivity() cast. Returning here also skips refreshUI.
					if (!checkState()) {
						return;
					}
					// Action 2 is sent only when the limit is on, the limit is positive and the
					// list is longer than the limit. For example, a limit of 3 with 5 coupons
					// sends 2, while a limit of 3 with 3 coupons sends 5.
					if (maxLimiteNum != -1 && maxLimiteNum > 0
							&& isUseLimite && mData.size() > maxLimiteNum) {
						((FragmentListener) getActivity()).onAction(
								2, null);
					} else {
						((FragmentListener) getActivity()).onAction(
								5, null);
					}
				} else {
					toastShow(response, "获取优惠券信息失败");
				}
				refreshUI();
			}
		});
	}
	
	private void refreshUI() {
		if (status != OK) {
			mHintLayout.setVisibility(View.VISIBLE);
			couponAdapter.setListItems(null);
			if (status == NONE) {
				mHintText.setText("暂时没有可用的优惠券");
			} else if (status == ERROR) {
				mHintText.setText("网络不给力哦，请检查网络后刷新");
			}
		} else if (status == OK) {
			mHintLayout.setVisibility(View.GONE);
			couponAdapter.setListItems(mData);
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void OnCouponUsed(CouponItem item) {
		if (item != null) {
			MobileAnalysis.getInstance().addEvent(
					"voucher_immediate_use", "");
			this.showLoading();
			UseCodeGroupRequest request = new UseCodeGroupRequest(
					item.getCode());
			request.StartRequest(new RequestCallback() {

				@Override
				public void onRequestComplete(NetworkResponse response) {
					dismissLoading();
					if (response.isSuccess() && response instanceof UseCodeGroupRequest.UseCouponResponse) {
						UseCodeGroupRequest.UseCouponResponse res = (UseCodeGroupRequest.UseCouponResponse) response;
						String url = res.getUrl();
						try {

							Intent intent = new Intent(Intent.ACTION_VIEW);
							// Converts the coupon's dates from the server's dotted two-digit-year
							// form to eight-digit year-month-day values for the extras. A date
							// that is missing or in another form is left out with any after it,
							// and the page still opens; a failed start is ignored.
							SimpleDateFormat sdfFromSever = new SimpleDateFormat(
									"yy.MM.dd", Locale.CHINA);
							SimpleDateFormat sdfTo = new SimpleDateFormat(
									"yyyyMMdd", Locale.CHINA);
							try {
								intent.putExtra("startTime", sdfTo
										.format(sdfFromSever.parse(item.getStartTime())));
								intent.putExtra("invalidTime", sdfTo
										.format(sdfFromSever.parse(item.getInvalidTime())));
							} catch (Exception e) {
								// the page opens without them
							}
							intent.setData(Uri.parse(url));
							startActivity(intent);
						} catch (Exception e) {
							// do nothing
						}
					} else {
						// Passes an empty message, so only the response's debug info, if any, is
						// toasted. The list for the current type is then reloaded.
						toastShow(response, "");
						loadData(currentType);
					}
				}
			});
		}
	}

	@Override
	public void onAction(int action, Object extData) {
	}

	@Override
	public void onRefresh(RefreshableView view) {
		// loadData's callback calls finishRefresh, which ends the refresh that started here.
		loadData(currentType);
	}

	public RefreshableView getRefreshableView() {
		return mRefreshView;
	}
}
