package unnamed;

import android.content.DialogInterface;

import com.netease.movie.activities.BusinessContactActivity;

/**
 * Dialog button that does nothing, leaving the dialog to close by default.
 * Dialog button with no action, so the user stays on the form.
 */
public final class BusinessContactCancelListener implements DialogInterface.OnClickListener {

	final BusinessContactActivity activity;
	
	public BusinessContactCancelListener(BusinessContactActivity activity) {
		this.activity = activity;
	}
		
	@Override
	public final void onClick(DialogInterface dialog, int which) {
	}

}
