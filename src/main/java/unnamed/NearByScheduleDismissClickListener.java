/*
 * Click handler that closes the dialog returned by NearByScheduleActivity.getDialog at click time,
 * rather than one captured when the listener was built.
 */
package unnamed;

import android.view.View;

import com.netease.movie.activities.NearByScheduleActivity;

public final class NearByScheduleDismissClickListener implements
		View.OnClickListener {
	final NearByScheduleActivity activity;
	
	public NearByScheduleDismissClickListener(NearByScheduleActivity activity) {
		this.activity = activity;
	}
	

	@Override
	public final void onClick(View v) {
		NearByScheduleActivity.getDialog(activity).dismiss();
	}
}
