/*
 * When the hide animation ends, makes the machine list's title layout invisible; INVISIBLE, unlike
 * GONE, keeps the layout's space.
 */
package unnamed;

import android.view.View;
import android.view.animation.Animation;

import com.netease.movie.activities.MachineListActivity;

public final class MachineListHideAnimationListener extends AnimationEndAdapter {

	final MachineListActivity activity;
	
	public MachineListHideAnimationListener(MachineListActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onAnimationEnd(Animation animation) {
		super.onAnimationEnd(animation);
		MachineListActivity.getTitleLayout(activity).setVisibility(View.INVISIBLE);
	}
}
