/*
 * Lists the user's coupons of one type in a refreshable list and lets a coupon be redeemed.
 * onCreateView builds the list and adapter, reads the type argument and starts GetMyCouponRequest
 * behind a loading dialog. CouponListCallback and UseCouponCallback report the results.
 * updateHintView maps loadState to either the coupon list or a hint message.
 */
package unnamed;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.netease.movie.R;
import com.netease.movie.document.CouponItem;
import com.netease.movie.requests.GetMyCouponRequest;
import com.netease.movie.requests.UseCodeGroupRequest;
import com.netease.movie.view.RefreshableView;
import com.netease.tech.analysis.MobileAnalysis;

import java.util.ArrayList;

/**
 * 快券界面
 */
public final class CouponFragment extends BaseFragment implements CouponSelectListener,
		PositionListener, RefreshableView.RefreshListener {
	
	
	/**加载优惠券时的界面状态*/
	public int loadState = 1003;
	
	/**优惠券列表适配器*/
	CouponAdapter couponAdapter;
	
	/**优惠券列表*/
	ArrayList<CouponItem> coupons = new ArrayList<>();
	
	/**快券列表容器 */
	private ListView couponListView;
	
	/**优惠券类型 */
	int couponType = 2;
	
	int selectedIndex = -1;
	
	RelativeLayout hintLayout;
	TextView hintText;
	RefreshableView refreshView;
	boolean pending;
	/** The use limit that the last coupon list gave, and its count. */
	boolean isUseLimit;
	int maxLimitNum;

	/**根据加载状态切换提示界面和列表数据*/
	final void updateHintView() {
		if (isActivityAlive()) {
			// Any state other than 1000 empties the adapter and shows the hint. 1002 shows the
			// no-usable-coupons text and 1001 the network-error string. Other codes, such as 1003
			// set while loading, keep whatever hint text was already there.
			if (loadState != 1000) {
				hintLayout.setVisibility(View.VISIBLE);
				couponAdapter.setCoupons(null);
				if (loadState == 1002) {
					hintText.setText("暂时没有可用的优惠券");
				} else if (loadState == 1001) {
					hintText.setText(getString(R.string.network_error_text_hint));
				}
			} else if (loadState == 1000) {
				hintLayout.setVisibility(View.GONE);
				couponAdapter.setCoupons(coupons);
			}
		}
	}

	public static CouponFragment newInstance(int type) {
		Bundle bundle = new Bundle();
		bundle.putInt("type", type);
		CouponFragment f = new CouponFragment();
		f.setArguments(bundle);
		return f;
	}


	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
	}
	
	@Override
	public final View onCreateView(LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(
				R.layout.layout_coupons_fragment, container, false);
		
		hintLayout = (RelativeLayout) rootView.findViewById(R.id.hint_relativelayout);
		hintText = (TextView)hintLayout.findViewById(R.id.coupons_empty_hint);
		
		couponListView = (ListView)rootView.findViewById(R.id.coupon_list);
		couponAdapter = new CouponAdapter(getActivity(), couponListView);
		couponAdapter.setCouponActionListener(this);
		couponListView.setAdapter(couponAdapter);
		
		refreshView = (RefreshableView)rootView.findViewById(R.id.refreshview);
		refreshView.setRefreshEnabled(true);
		refreshView.setRefreshListener(this);
		
		Bundle args = getArguments();
		if (args != null) {
			// A bundle without "type" yields 0 here; only a null bundle keeps the default of 2.
			couponType = args.getInt("type");
		}
		// Loading starts from onCreateView, so each time the view is recreated the coupons are
		// fetched again.
		loadCoupons(couponType);
		
		return rootView;
	}
	
	
	final void loadCoupons(int type) {
		// Marks the state as loading before the request, so a stale 1000, 1001 or 1002 is not kept
		// while it runs.
		loadState = 1003;
		GetMyCouponRequest rq = new GetMyCouponRequest(type);
		// BaseFragment opens the dialog only while the activity is alive and the fragment is
		// added.
		showLoading(rq);
		rq.StartRequest(new CouponListCallback(this));
	}
	
	@Override
	public final void onDestroy() {
		super.onDestroy();
	}
	
	@Override
	public final void onPause() {
		super.onPause();
	}

	@Override
	public final void onResume() {
		super.onResume();
	}

	@Override
	public final void onCouponSelected(CouponItem item) {
		// A null item is ignored. Otherwise the coupon's code is redeemed through
		// UseCodeGroupRequest, and UseCouponCallback receives the item along with the response.
		if(item == null){
			return;
		}
		
		MobileAnalysis.getInstance().addEvent("voucher_immediate_use","");
		UseCodeGroupRequest rq = new UseCodeGroupRequest(item.getCode());
		showLoading(rq);
		rq.StartRequest(new UseCouponCallback(this, item));
	}
	
	@Override
	public final void onRefresh(RefreshableView view) {
		loadCoupons(couponType);
	}


	@Override
	public final void onItemChanged(int pos) {
		
	}
	
	public final RefreshableView getRefreshView(){
		return refreshView;
	}
}
