/*
 * Restores the middle filter icon to its down-arrow image whenever its popup is dismissed, in the
 * same way NearByScheduleArrowResetListener treats the left icon.
 */
package unnamed;

import android.widget.PopupWindow;

import com.netease.movie.R;
import com.netease.movie.activities.NearByScheduleActivity;

public final class NearByScheduleDistanceArrowResetListener implements PopupWindow.OnDismissListener {
	final NearByScheduleActivity activity;
	
	public NearByScheduleDistanceArrowResetListener(NearByScheduleActivity activity) {
		this.activity = activity;
	}
	

	@Override
	public final void onDismiss() {
		NearByScheduleActivity.getIconMiddle(activity).setImageResource(R.drawable.view_all_down);
	}
}
