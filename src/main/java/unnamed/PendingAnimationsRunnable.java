/*
 * Starts a fade-in to full opacity for each ViewHolder4 in a batch handed over by an
 * AnimationHost, and records each holder in the host's animatingViews. Afterwards it empties the
 * batch and removes the list from the host's pendingAnimations.
 */
package unnamed;

import android.support.v4.view.ViewCompat;
import android.support.v4.view.ViewPropertyAnimatorCompat;

import java.util.ArrayList;

final class PendingAnimationsRunnable implements Runnable {

	final AnimationHost challenger;
	final ArrayList items;

	PendingAnimationsRunnable(final AnimationHost animationHost, final ArrayList list) {
		this.challenger = animationHost;
		items = list;
	}

	@Override
	public final void run() {

		// The raw list is cast without a check, so any element that is not a ViewHolder4 throws
		// ClassCastException here.
		for (ViewHolder4 item : (ArrayList<ViewHolder4>) items) {

			final AnimationHost par = challenger;
			final ViewHolder4 vh = item;
			ViewPropertyAnimatorCompat animation = ViewCompat.animate(vh.itemView);
			par.animatingViews.add(vh);
			animation.alpha(1f).setDuration(par.duration).setListener(new FadeInListener(par, vh, animation)).start();
		}
		items.clear();

		challenger.pendingAnimations.remove(items);
	}

}
