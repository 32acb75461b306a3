package unnamed;

import android.content.DialogInterface;

import com.netease.movie.activities.BusinessContactActivity;

/**
 * Dialog button that leaves the screen by finishing the activity.
 */
public final class BusinessContactLeaveListener implements DialogInterface.OnClickListener {

	final BusinessContactActivity activity;
	
	public BusinessContactLeaveListener(BusinessContactActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		activity.finish();
	}

}
