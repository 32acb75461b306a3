/*
 * Runnable that, when the service section is shown, smooth-scrolls the root scroll view down to
 * the summed heights of the cinema info, button and traffic areas.
 */
package unnamed;

import com.netease.movie.R;
import com.netease.movie.activities.CinemaDetailInfoActivity;

public final class CinemaDetailScrollRunnable implements Runnable {

	final CinemaDetailInfoActivity activity;
	
	public CinemaDetailScrollRunnable(CinemaDetailInfoActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void run() {
		if (CinemaDetailInfoActivity.isShowService(activity)) {

			int cinemaInfoHeight = CinemaDetailInfoActivity.getCinemaInfoLayout(activity).getHeight();
			int serviceHeight = CinemaDetailInfoActivity.getButtonLayout(activity).getHeight();
			// Heights are read when the runnable runs, and unmeasured views report zero. The
			// traffic part adds the text, its title view and 30dp.
			int trafficHeight = CinemaDetailInfoActivity.getTrafficText(activity).getHeight()
					+ StringUtils.dpToPx(activity, 30) + 
					activity.findViewById(R.id.text_traffic_title).getHeight();
			int pos = cinemaInfoHeight + serviceHeight + trafficHeight;
			CinemaDetailInfoActivity.getRootScroll(activity).smoothScrollTo(0, pos);
		}
	}
	
}
