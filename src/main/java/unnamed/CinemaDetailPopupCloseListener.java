/*
 * Click handler that dismisses the dialog held in the activity's commit dialog holder; it needs
 * both the holder and its dialog to be non-null.
 */
package unnamed;

import android.view.View;

import com.netease.movie.activities.CinemaDetailV2Activity;

public final class CinemaDetailPopupCloseListener implements View.OnClickListener {

	final CinemaDetailV2Activity activity;
	
	public CinemaDetailPopupCloseListener(CinemaDetailV2Activity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onClick(View view) {
		CinemaDetailV2Activity.getCommitDialogHolder(activity).holder.dismiss();
	}
}
