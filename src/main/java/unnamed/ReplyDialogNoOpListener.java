/*
 * A dialog button listener that does nothing, so the button has no effect beyond the dialog's own
 * handling.
 */
package unnamed;

import android.content.DialogInterface;

import com.netease.movie.activities.ReplyActivity;

public final class ReplyDialogNoOpListener implements DialogInterface.OnClickListener {
	final ReplyActivity activity;

	public ReplyDialogNoOpListener(ReplyActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
	}
}
