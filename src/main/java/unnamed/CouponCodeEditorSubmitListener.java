package unnamed;

import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;

import com.netease.movie.activities.MyCouponsFragmentActivity;

public final class CouponCodeEditorSubmitListener implements OnEditorActionListener {

	public CouponCodeEditorSubmitListener(MyCouponsFragmentActivity activity, EditText editText, ProgressBar progressBar, Button button) {
		super();
		this.activity = activity;
		this.editText = editText;
		this.progressBar = progressBar;
		this.button = button;
	}

	final MyCouponsFragmentActivity activity;
	
	final EditText editText;
	final ProgressBar progressBar;
	final Button button;
	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		boolean handle = false;
		if(actionId == EditorInfo.IME_ACTION_DONE){
			String code = editText.getText().toString();
			if (StringUtils.isEmpty(code)) {
				ToastUtil.showLongToast(activity, "");
				MyCouponsFragmentActivity.getCouponCodeEdit(activity).clearFocus();
			}else{
				progressBar.setVisibility(View.VISIBLE);
				button.setText("");
				button.setTag("");
				MyCouponsFragmentActivity.requestExchange(activity, code);
				activity.hideKeyboard(editText.getWindowToken());
			}
			handle = true;
		}
		return handle;
	}

}
