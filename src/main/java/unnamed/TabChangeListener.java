/*
 * Reacts to a main tab switch: clears the back-press flag, stores the new tab id, records an
 * analytics event for four known tabs with extra work for two of them, and cancels the single-tap
 * task still pending on the handler.
 */
package unnamed;

import android.view.View;
import android.widget.TabHost;

import com.netease.movie.activities.MainActivity;
import com.netease.tech.analysis.MobileAnalysis;

public final class TabChangeListener implements TabHost.OnTabChangeListener {

	final MainActivity activity;

	private TabChangeListener(MainActivity activity) {
		this.activity = activity;
	}

	public TabChangeListener(MainActivity activity, byte b) {
		this(activity);
	}

	@Override
	public final void onTabChanged(String tabId) {
		activity.backPressed = false;
		MainActivity.storeCurrentCity(activity, tabId);
		// Service自定义标签事件点
		if (MainActivity.getCurrentCity(activity).equals("home")) {
			MobileAnalysis.getInstance().addEvent("main_tab_homepage", "");
		} else if (MainActivity.getCurrentCity(activity).equals("tickets")) {
			MobileAnalysis.getInstance().addEvent("main_tab_bookticket", "");
        } else if (MainActivity.getCurrentCity(activity).equals("discovery")) {
			MainActivity.getGroupHintView(activity).setVisibility(View.GONE);
			MobileAnalysis.getInstance().addEvent("main_tab_find", "");
		} else if (MainActivity.getCurrentCity(activity).equals("more")) {
            MainActivity.loadUnpaidOrders(activity);
			MobileAnalysis.getInstance().addEvent("main_tab_my", "");
		}
		
		// Removing the pending task keeps it from running after this switch.
		MainActivity.getHandler(activity).removeCallbacks(MainActivity.getSingleTapTask(activity));
	}
}
