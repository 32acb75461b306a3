package unnamed;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;

import com.netease.movie.activities.MyCouponsFragmentActivity;

public final class CouponCodeClickListener implements View.OnClickListener {

	public CouponCodeClickListener(MyCouponsFragmentActivity activity, ProgressBar progressBar, Button button, EditText editText) {
		super();
		this.activity = activity;
		this.progressBar = progressBar;
		this.button = button;
		this.editText = editText;
	}

	final MyCouponsFragmentActivity activity;
	
	final ProgressBar progressBar;
	final Button button;
	final EditText editText;
	
	@Override
	public void onClick(View v) {
		String tag = "";
		if (v.getTag() != null) {
			tag = (String) v.getTag();
		}
		if("".equals(tag)){
			progressBar.setVisibility(View.INVISIBLE);
			button.setText("");
			button.setTag("");
			MyCouponsFragmentActivity.getExchangeDialog(activity).dialog.dismiss();
		}else{
			String code = editText.getText().toString();
			if (StringUtils.isEmpty(code)) {
				ToastUtil.showLongToast(activity, "");
				MyCouponsFragmentActivity.getCouponCodeEdit(activity).clearFocus();
			}else{
				progressBar.setVisibility(View.VISIBLE);
				button.setText("");
				button.setTag("");
				MyCouponsFragmentActivity.requestExchange(activity, code);
			}
		}
	}

}
