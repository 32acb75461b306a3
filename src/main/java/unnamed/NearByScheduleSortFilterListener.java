/*
 * Applies the sort choice from the filter popup: tag 0 sorts by time with mode 200, tag 1 by
 * distance with mode 203, and the button label follows the choice.
 */
package unnamed;

import com.netease.movie.document.FilterPopup$OnFilterItemClickListener;

import com.netease.movie.activities.NearByScheduleActivity;
import com.netease.movie.document.FilterPopup;

public final class NearByScheduleSortFilterListener implements
		FilterPopup$OnFilterItemClickListener {
	final NearByScheduleActivity activity;
	
	public NearByScheduleSortFilterListener(NearByScheduleActivity activity) {
		this.activity = activity;
	}
	

	@Override
	public final void onFilterItemClick(int tag, Object item) {
		if (tag == 0) {
			
			//  按照时间排序
			NearByScheduleActivity.setSortMode(activity, 200);
			NearByScheduleActivity.getTimeButton(activity).setText("按时间排序");
		} else if (tag == 1) {
			
			//  按照距离排序
			NearByScheduleActivity.setSortMode(activity, 203);
			NearByScheduleActivity.getTimeButton(activity).setText("按距离排序");
		}
		
		// Any other tag changes neither mode nor label, but the list is still refreshed.
		NearByScheduleActivity.refreshList(activity);
	}
}
