/*
 * Callbacks an Animator sends its listeners on start, end and cancel.
 */
package unnamed;

public interface AnimatorLifecycleListener
{
    public abstract void onStart(Animator animator);

    public abstract void onEnd(Animator animator);

    public abstract void onCancel();
}
