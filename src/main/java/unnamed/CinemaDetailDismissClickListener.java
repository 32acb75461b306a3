/*
 * Click handler that dismisses the cinema detail activity's dialog when one exists; with no
 * dialog, the click does nothing.
 */
package unnamed;

import android.view.View;

import com.netease.movie.activities.CinemaDetailV2Activity;

public final class CinemaDetailDismissClickListener implements View.OnClickListener {

	final CinemaDetailV2Activity activity;

	public CinemaDetailDismissClickListener(CinemaDetailV2Activity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		if (CinemaDetailV2Activity.getDialog(activity) != null) {
			CinemaDetailV2Activity.getDialog(activity).dismiss();
		}
	}
}
