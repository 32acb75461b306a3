/*
 * Empties the phone number field on the seat order screen when its clear control is tapped.
 */
package unnamed;

import android.view.View;

import com.netease.movie.activities.SeatOrderEditActivity;

public final class SeatOrderClearClickListener implements View.OnClickListener {
	final SeatOrderEditActivity activity;

	public SeatOrderClearClickListener(SeatOrderEditActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		SeatOrderEditActivity.getPhoneEdit(this.activity).setText("");
	}
}
