/*
 * Runs on the UI thread after a location fix for the nearby schedule page. A valid fix is saved as
 * JSON under "BDLocation", turned into a "NETWORK" Location stamped with the current time, and
 * stored on both AppContext and the activity. The location label then shows the address or a
 * failure text.
 */
package unnamed;

import com.netease.movie.context.AppContext;
import android.location.Location;
import android.util.Log;

import com.baidu.location.BDLocation;
import com.common.location.BaseLocationWrapper;
import com.netease.movie.activities.NearByScheduleActivity;

final class NearByLocationUpdateTask implements Runnable {
	final NearByLocationListener owner;
	
	final BDLocation location;
	
	NearByLocationUpdateTask(NearByLocationListener owner, BDLocation location) {
		this.owner = owner;
		this.location = location;
	}

	@Override
	public final void run() {
		try {
			String address = null;
    		if (StringUtils.isValidLocation(location)) {

        		BaseLocationWrapper bd = new BaseLocationWrapper(location);
        		String json = JsonHelper.getInstance().toJson(bd);
        		
        		// An empty JSON string is not stored, which leaves any earlier saved fix in place.
        		if (!StringUtils.isEmpty(json)) {
        			UserStore.getInstance().putString("BDLocation", json);
        		}
        		
        		long time = System.currentTimeMillis();
				Location lc = new Location("NETWORK");
				lc.setLatitude(bd.getLatitude());
				lc.setLongitude(bd.getLongtitude());
				lc.setTime(time);
				AppContext.getInstance().setLocation(lc);
				NearByScheduleActivity.setLocation(owner.activity, lc);
				
				address = bd.getAddress();
            }
    	
			// address stays null for an invalid fix, so an invalid fix and a fix with an empty
			// address both show the failure text.
			if (!StringUtils.isEmpty(address)) {
	    		NearByScheduleActivity.getLocationText(owner.activity).setText("当前位置：" + address);
	    	} else {
	    		NearByScheduleActivity.getLocationText(owner.activity).setText("获取地址失败");
	    	}
		} catch (Exception e) {
			// Any exception is logged here, and the label may then be left unchanged.
			Log.e("NearByLocationUpdateTask", "Failed to update location", e);
		}
	}
}
