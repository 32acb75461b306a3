/*
 * Global-layout listener that recomputes the minimum height of the schedule area on each layout
 * pass, and raises the schedule parent's height to at least that value.
 */
package unnamed;

import android.view.ViewTreeObserver;

import com.netease.movie.activities.CinemaDetailV2Activity;

public final class CinemaDetailLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

	final CinemaDetailV2Activity activity;
	public CinemaDetailLayoutListener(CinemaDetailV2Activity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onGlobalLayout() {
		int minHeight;
		// Once both views are measured, the minimum is screen height minus tab bar, gallery and
		// 52dp. For example, 1920 - 100 - 400 - 156 gives 1264 if 52dp is 156 px. Before
		// measurement it falls back to 20dp.
		if (CinemaDetailV2Activity.getTabButtonsLayout(activity).getHeight() > 0 &&
				CinemaDetailV2Activity.getGalleryLayout(activity).getHeight() > 0) {
			minHeight = activity.getResources().getDisplayMetrics().heightPixels -
					CinemaDetailV2Activity.getTabButtonsLayout(activity).getHeight() -
					CinemaDetailV2Activity.getGalleryLayout(activity).getHeight() -
					StringUtils.dpToPx(activity, 52);
		} else {
			minHeight = StringUtils.dpToPx(activity, 20);
		}
		
		// Acts only when the value changes, and Math.max never lowers the existing height.
		if (minHeight != CinemaDetailV2Activity.getMinHeight(activity)) {
			CinemaDetailV2Activity.setMinHeight(activity, minHeight);
			CinemaDetailV2Activity.getScheduleParent(activity).getLayoutParams().height = 
					Math.max(CinemaDetailV2Activity.getMinHeight(activity), 
							CinemaDetailV2Activity.getScheduleParent(activity).getLayoutParams().height);
		}
	}

}
