/*
 * Mutable list state for the nearby schedule page: a tab type code and the list of loaded items.
 */
package unnamed;

import com.netease.movie.activities.NearByScheduleActivity;
import com.netease.movie.requests.GetNearByScheduleRequest;

import java.util.ArrayList;

public final class NearByScheduleData {
	final NearByScheduleActivity activity;
	
	public int tabType;
	
	public ArrayList<GetNearByScheduleRequest.NearByItem> items;
	
	
	private NearByScheduleData(NearByScheduleActivity activity) {
		this.activity = activity;
		items = new ArrayList<GetNearByScheduleRequest.NearByItem>();
	}

	/**
	 * The byte argument is ignored; items starts empty and tabType at 0 until
	 * NearByScheduleResponseCallback sets it.
	 */
	public NearByScheduleData(NearByScheduleActivity activity, byte marker) {
		this(activity);
	}
}
