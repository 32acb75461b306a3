/*
 * When the animator it watches ends, starts a stored batch of node animators and records each one
 * as running in the set, unless onCancel came first.
 */
package unnamed;

import java.util.ArrayList;

final class DelayedStartListener extends AnimatorListenerAdapter
{
	final AnimatorSet animatorSet;
	
	private final ArrayList nodes;
	
	/**
	 * Set by onCancel; once true, onEnd starts nothing.
	 */
	boolean cancelled;
	
	DelayedStartListener(AnimatorSet animatorset, ArrayList arraylist) {
		animatorSet = animatorset;
		nodes = arraylist;
		cancelled = false;
	}

	public final void onCancel() {
		cancelled = true;
	}

	public final void onEnd(Animator animator) {
		if (!cancelled) {
			int nodeSize = nodes.size();
			for (int i = 0; i < nodeSize; i++) {
				AnimationNode node = (AnimationNode) nodes.get(i);				
				node.animator.start();
                animatorSet.runningAnimators.add(node.animator);
			}
		}
	}
}
