/*
 * Restores the left filter icon to its down-arrow image whenever the popup this listener is set on
 * is dismissed.
 */
package unnamed;

import android.widget.PopupWindow;

import com.netease.movie.R;
import com.netease.movie.activities.NearByScheduleActivity;

public final class NearByScheduleArrowResetListener implements PopupWindow.OnDismissListener {
	final NearByScheduleActivity activity;
	
	public NearByScheduleArrowResetListener(NearByScheduleActivity activity) {
		this.activity = activity;
	}
	

	@Override
	public final void onDismiss() {
		NearByScheduleActivity.getIconLeft(activity).setImageResource(R.drawable.view_all_down);
	}
}
