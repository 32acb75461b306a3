/*
 * Listener that tracks when each animator of a set ends. It uses two sets: owner supplies the
 * running list, the listeners and the canceled flag, while animatorSet supplies the node map, the
 * sorted nodes and the started flag. When every sorted node is marked done, the owner's listeners
 * get onEnd with animatorSet.
 */
package unnamed;

import java.util.ArrayList;

final class DependencyListener implements AnimatorLifecycleListener
{
	private AnimatorSet animatorSet;
	
	final AnimatorSet owner;

	DependencyListener(AnimatorSet animatorset, AnimatorSet animatorset1) {
		owner = animatorset;
		animatorSet = animatorset1;
	}

	public final void onCancel() {
		if (owner.canceled) {
			return;
		}
		
		// Cancel is passed on to the owner's listeners only once nothing is left running.
		if (owner.runningAnimators.size() == 0 && owner.listeners != null) {
			int listenerSize = owner.listeners.size();
			for (int i = 0; i < listenerSize; i++) {
				AnimatorLifecycleListener listener = (AnimatorLifecycleListener) owner.listeners.get(i);
				listener.onCancel();
			}
		}
	}

	public final void onEnd(Animator animator) {
		animator.removeListener(this);
        owner.runningAnimators.remove(animator);
        AnimationNode animNode = animatorSet.nodeMap.get(animator);
        animNode.done = true;
        // just quit
		if (owner.canceled) {
			return;
		}
		
		ArrayList nodes = animatorSet.sortedNodes;
		boolean allDone = true;
		int nodeSize = nodes.size();
		for (int i = 0; i < nodeSize; i++) {
			if (!((AnimationNode) nodes.get(i)).done) {
				allDone = false;
				break;
			}
		}
		if (allDone) {
			if (owner.listeners != null) {
				// Walks a copy so that listeners removing themselves during onEnd do not shift the
				// list being iterated.
				ArrayList listeners = (ArrayList) owner.listeners.clone();
				int listenerCount = listeners.size();
				for (int listenerIndex = 0; listenerIndex < listenerCount; listenerIndex++) {
					((AnimatorLifecycleListener) listeners.get(listenerIndex)).onEnd(animatorSet);
				}
			}

			animatorSet.started = false;
		}
	}

	public final void onStart(Animator animator) {
	}
}
