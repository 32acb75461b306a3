/*
 * Animation listener that makes the comment adapter refresh its rows once an animation ends; start
 * and repeat events do nothing.
 */
package unnamed;

import android.view.animation.Animation;

final class NotifyAnimationListener implements Animation.AnimationListener {
	final CommentAdapter adapter;
	
	NotifyAnimationListener(CommentAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public final void onAnimationEnd(Animation animation) {
		adapter.notifyDataSetChanged();
	}

	@Override
	public final void onAnimationRepeat(Animation animation) {
	}

	@Override
	public final void onAnimationStart(Animation animation) {
	}

}
