/*
 * Closes the reply screen when the dialog button it is attached to is pressed, whichever button
 * that is.
 */
package unnamed;

import android.content.DialogInterface;

import com.netease.movie.activities.ReplyActivity;

public final class ReplyDialogCloseListener implements DialogInterface.OnClickListener {
	final ReplyActivity activity;

	public ReplyDialogCloseListener(ReplyActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		this.activity.finish();
	}
}
