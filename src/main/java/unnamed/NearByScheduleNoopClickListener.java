/*
 * Dialog button handler whose click has no effect of its own; anything that follows the press is
 * done by the dialog itself.
 */
package unnamed;

import android.content.DialogInterface;

import com.netease.movie.activities.NearByScheduleActivity;

public final class NearByScheduleNoopClickListener implements
		DialogInterface.OnClickListener {
	final NearByScheduleActivity activity;
	
	public NearByScheduleNoopClickListener(NearByScheduleActivity activity) {
		this.activity = activity;
	}
	

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		
		//  do nothing
	}
}
