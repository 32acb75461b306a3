/*
 * Empty listener callbacks to override selectively; onStart is final and does nothing.
 */
package unnamed;

public abstract class AnimatorListenerAdapter implements AnimatorLifecycleListener
{

    public void onCancel() {
    }

    public void onEnd(Animator animator) {
    }

    public final void onStart(Animator animator) {
    }

}
