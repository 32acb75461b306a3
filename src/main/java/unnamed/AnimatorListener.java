/*
 * Reacts to one view animation for a holder: on cancel it restores full opacity, and on end it
 * detaches itself and lets the host record completion and start its next animation.
 */
package unnamed;

import android.support.v4.view.ViewCompat;
import android.support.v4.view.ViewPropertyAnimatorCompat;
import android.support.v4.view.ViewPropertyAnimatorListenerAdapter;
import android.view.View;

final class AnimatorListener extends ViewPropertyAnimatorListenerAdapter {
  final ViewHolder4 holder;
  final AnimationHost adapter;
  final ViewPropertyAnimatorCompat animator;

  AnimatorListener(AnimationHost adapter,
      ViewHolder4 holder,
      ViewPropertyAnimatorCompat animator) {
    this.adapter = adapter;
    this.holder = holder;
    this.animator = animator;
  }

  @Override
  public void onAnimationStart(View view) {
  }

  @Override
  public void onAnimationCancel(View view) {
    ViewCompat.setAlpha(view, 1);
  }

  @Override
  public void onAnimationEnd(View view) {
    // Detached first so this listener does not fire for later animations run on the same view.
    animator.setListener(null);
    adapter.onAddFinished(holder);
    adapter.mDisappearings.remove(holder);
    adapter.starNextAnimation();
  }
}
