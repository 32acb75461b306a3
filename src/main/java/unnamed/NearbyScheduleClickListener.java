/*
 * Click handler that opens NearByScheduleActivity. The intent is built from the fragment's host
 * activity and started through the fragment itself.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.netease.movie.activities.NearByScheduleActivity;
import com.netease.movie.fragments.TabTicketsMovieFragment;

public final class NearbyScheduleClickListener implements View.OnClickListener {
    
	final TabTicketsMovieFragment fragment;

	public NearbyScheduleClickListener(TabTicketsMovieFragment fragment) {
		this.fragment = fragment;
	}

	public final void onClick(View view) {
		Intent intent = new Intent(TabTicketsMovieFragment.getHostActivity(this.fragment), NearByScheduleActivity.class);
		this.fragment.startActivity(intent);
    }
}
