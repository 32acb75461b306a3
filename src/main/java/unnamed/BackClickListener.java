/*
 * Click handler that finishes the fragment activity only when the clicked view equals the
 * activity's left layout, and ignores clicks on any other view.
 */
package unnamed;

import android.view.View;

import com.netease.movie.activities.BaseFragmentActivity;

public final class BackClickListener implements View.OnClickListener {

	final BaseFragmentActivity activity;
	
	public BackClickListener(BaseFragmentActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		if (view.equals(BaseFragmentActivity.getLeftLayout(activity))) {
			 activity.finish();
	    } 		
	}
	
}
