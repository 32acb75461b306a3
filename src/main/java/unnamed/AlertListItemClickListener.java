/*
 * Handles a tap on an alert list row by passing the dialog and a position to the adapter's item
 * listener, then dismissing the dialog 300 ms later through DismissRunnable.
 */
package unnamed;

import android.os.Handler;
import android.view.View;

final class AlertListItemClickListener implements View.OnClickListener{
	final AlertListAdapter adapter;
	
	AlertListItemClickListener(AlertListAdapter adapter){
		this.adapter = adapter;
	}
	
	@Override
	public final void onClick(View v) {
		// Falls back to 0 when the clicked view carries no tag.
		int position = 0;
		if(v.getTag() != null){
			position = ((ItemTag)v.getTag()).position;
		}
		if(adapter.clickListener != null){
			adapter.clickListener.onClick(adapter.dialog, position);
		}
		
		// The Handler binds to the looper of the thread running onClick, the UI thread, so the
		// dismissal runs there after the delay.
		new Handler().postDelayed(new DismissRunnable(this), 300);
	}
	
}
