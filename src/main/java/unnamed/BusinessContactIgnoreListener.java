package unnamed;

import android.content.DialogInterface;

import com.netease.movie.activities.BusinessContactActivity;

/**
 * Dialog button with no action, so the user stays on the form.
 */
public final class BusinessContactIgnoreListener implements DialogInterface.OnClickListener {

	final BusinessContactActivity activity;
	
	public BusinessContactIgnoreListener(BusinessContactActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onClick(DialogInterface dialog, int which) {
	}

}
