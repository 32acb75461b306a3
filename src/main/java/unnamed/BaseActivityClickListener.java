/*
 * Click handler that calls closeActivity on the activity only when the clicked view is its
 * leftLayout field, and does nothing for other views.
 */
package unnamed;

import android.view.View;

import com.netease.movie.activities.BaseActivity;

public final class BaseActivityClickListener implements View.OnClickListener {

	final BaseActivity activity;
	
	public BaseActivityClickListener(BaseActivity baseActivity) {
		this.activity = baseActivity;
	}
	
	@Override
	public final void onClick(View view) {
		if (view.equals(activity.leftLayout)) {
			activity.closeActivity();
		}
	}
	
}
