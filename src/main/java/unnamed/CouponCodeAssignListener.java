package unnamed;

import com.netease.movie.activities.MyCouponsFragmentActivity;
import com.netease.movie.requests.AssignCouponCodeRequest.AssignCodeResponse;

public final class CouponCodeAssignListener implements RequestCallback {

	public CouponCodeAssignListener(MyCouponsFragmentActivity activity) {
		super();
		this.activity = activity;
	}

	final MyCouponsFragmentActivity activity;
	
	@Override
	public void onRequestComplete(NetworkResponse result) {
		MyCouponsFragmentActivity.dismissLoadingDialog();
		MyCouponsFragmentActivity.getExchangeDialog(activity).dialog.dismiss();
		if (result == null || !result.isSuccess() || !(result instanceof AssignCodeResponse)) {
			activity.showError(result,"");
		} else {
			activity.requestCodeValue = 1000;
			ToastUtil.showLongToast(activity, "");
			MyCouponsFragmentActivity.getCouponCodeEdit(activity).clearFocus();
			MyCouponsFragmentActivity.getCouponCodeEdit(activity).setText("");
			MyCouponsFragmentActivity.getHandler(activity).sendEmptyMessageDelayed(1, 60);
		}		
	}

}
