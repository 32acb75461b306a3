/*
 * Applies the schedule-status choice from the filter popup: tags 0, 1 and 2 set filter modes 100,
 * 101 and 102 and label the button as all, already shown or upcoming schedules.
 */
package unnamed;

import com.netease.movie.document.FilterPopup$OnFilterItemClickListener;

import com.netease.movie.activities.NearByScheduleActivity;
import com.netease.movie.document.FilterPopup;

public final class NearByScheduleStatusFilterListener implements
		FilterPopup$OnFilterItemClickListener {
	final NearByScheduleActivity activity;
	
	public NearByScheduleStatusFilterListener(NearByScheduleActivity activity) {
		this.activity = activity;
	}
	

	@Override
	public final void onFilterItemClick(int tag, Object item) {
		if (tag == 0) {
			NearByScheduleActivity.setFilterMode(activity, 100);
			NearByScheduleActivity.getAllScheduleButton(activity).setText("全部场次");
		} else if (tag == 1) {
			NearByScheduleActivity.setFilterMode(activity, 101);
			NearByScheduleActivity.getAllScheduleButton(activity).setText("已放映场次");
		} else if (tag == 2) {
			NearByScheduleActivity.getAllScheduleButton(activity).setText("即将放映场次");
			NearByScheduleActivity.setFilterMode(activity, 102);
		}
		// The list is refreshed for every tag, including unknown tags that leave mode and label
		// unchanged.
		NearByScheduleActivity.refreshList(activity);
	}
}
