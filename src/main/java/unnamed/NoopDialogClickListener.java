/*
 * Dialog click handler whose onClick is empty, for buttons that need nothing beyond the dialog's
 * own default behaviour, such as an AlertDialog closing on a button press.
 */
package unnamed;

import android.content.DialogInterface;

import com.netease.movie.activities.MainActivity;

public final class NoopDialogClickListener implements DialogInterface.OnClickListener {

	/**
	 * mainactivity
	 */
	final MainActivity activity;

	/**
	 * @param activity
	 *            mainactivity
	 */
	public NoopDialogClickListener(MainActivity activity) {
		this.activity = activity;
	}

	/**
	 * 单击事件
	 */
	@Override
	public final void onClick(DialogInterface dialog, int which) {
	}
}
