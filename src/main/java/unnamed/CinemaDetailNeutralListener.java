/*
 * Dialog button listener with an empty onClick, so pressing this button does nothing beyond what
 * the dialog itself does.
 */
package unnamed;

import android.content.DialogInterface;

import com.netease.movie.activities.CinemaDetailV2Activity;

public final class CinemaDetailNeutralListener implements DialogInterface.OnClickListener {

	final CinemaDetailV2Activity activity;
	
	public CinemaDetailNeutralListener(CinemaDetailV2Activity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialogInterface, int n) {
	}
	
}
