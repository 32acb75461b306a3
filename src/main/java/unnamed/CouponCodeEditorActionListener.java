package unnamed;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;

import com.netease.movie.activities.MyCouponsFragmentActivity;

public final class CouponCodeEditorActionListener implements OnEditorActionListener {
	
	public CouponCodeEditorActionListener(MyCouponsFragmentActivity activity) {
		super();
		this.activity = activity;
	}

	final MyCouponsFragmentActivity activity;
	
	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		boolean handle = false;
		if(actionId == EditorInfo.IME_ACTION_DONE){
			String code = MyCouponsFragmentActivity.getCouponCodeEdit(activity).getText().toString();
			if (StringUtils.isEmpty(code)) {
				ToastUtil.showLongToast(activity, "");
				MyCouponsFragmentActivity.getCouponCodeEdit(activity).clearFocus();
			}else{
				MyCouponsFragmentActivity.requestExchange(activity, code);
				activity.hideKeyboard(MyCouponsFragmentActivity.getCouponCodeEdit(activity).getWindowToken());
			}
			handle = true;
		}
		return handle;
	}

}
