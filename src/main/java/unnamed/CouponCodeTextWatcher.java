package unnamed;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.netease.movie.activities.MyCouponsFragmentActivity;

public final class CouponCodeTextWatcher implements TextWatcher{

	public CouponCodeTextWatcher(MyCouponsFragmentActivity activity) {
		super();
		this.activity = activity;
	}

	final MyCouponsFragmentActivity activity;
	
	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		
		
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		
		
	}

	@Override
	public void afterTextChanged(Editable s) {
		if (s.toString().length() > 0) {
			MyCouponsFragmentActivity.getClearButton(activity).setVisibility(View.VISIBLE);
		}else{
			MyCouponsFragmentActivity.getClearButton(activity).setVisibility(View.GONE);
		}
	}

}
