/*
 * When the show animation ends, detaches the animation from the title layout and then makes the
 * layout visible.
 */
package unnamed;

import android.view.View;
import android.view.animation.Animation;

import com.netease.movie.activities.MachineListActivity;

public final class MachineListShowAnimationListener extends AnimationEndAdapter {

	final MachineListActivity activity;
	
	public MachineListShowAnimationListener(MachineListActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onAnimationEnd(Animation animation) {
		super.onAnimationEnd(animation);
		// Clearing first means the layout is shown with no animation still attached to it.
		MachineListActivity.getTitleLayout(activity).clearAnimation();
		MachineListActivity.getTitleLayout(activity).setVisibility(View.VISIBLE);
	}
}
