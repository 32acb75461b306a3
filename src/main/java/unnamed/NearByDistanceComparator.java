/*
 * Orders nearby schedule items by ascending distance, parsing each item's distance string to a
 * float.
 */
package unnamed;

import com.netease.movie.activities.NearByScheduleActivity;
import com.netease.movie.requests.GetNearByScheduleRequest;

import java.util.Comparator;

public final class NearByDistanceComparator implements Comparator {
	final NearByScheduleActivity activity;
	
	public NearByDistanceComparator(NearByScheduleActivity activity) {
		this.activity = activity;
	}
	

	@Override
	public final int compare(Object lhs, Object rhs) {
		GetNearByScheduleRequest.NearByItem l = (GetNearByScheduleRequest.NearByItem) lhs;
		GetNearByScheduleRequest.NearByItem r = (GetNearByScheduleRequest.NearByItem) rhs;
		float lDist = StringUtils.parseFloat(l.getDistance());
		float rDist =StringUtils.parseFloat(r.getDistance());
		// Explicit comparisons are used instead of subtraction; for "0.8" against "1.5" the result
		// is -1. A NaN on either side compares as equal.
		return lDist < rDist ? -1 : (lDist > rDist ? 1 : 0);
	}
}
