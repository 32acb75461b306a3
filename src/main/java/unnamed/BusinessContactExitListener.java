package unnamed;

import android.content.DialogInterface;

import com.netease.movie.activities.BusinessContactActivity;

/**
 * Dialog button that finishes the business contact activity.
 * Dialog button that leaves the screen by finishing the activity.
 */
public final class BusinessContactExitListener implements DialogInterface.OnClickListener {

	final BusinessContactActivity activity;
	
	public BusinessContactExitListener(BusinessContactActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		activity.finish();
	}

}
