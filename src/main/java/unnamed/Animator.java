/*
 * Base for animations that keeps an optional list of lifecycle listeners and can duplicate itself.
 * The list is created by the first addListener and set back to null when the last listener is
 * removed, so code reading it must check for null. Copies made through clone or copy get their own
 * list holding the same listener objects.
 */
package unnamed;

import java.util.ArrayList;

public abstract class Animator implements Cloneable
{

    /**
     * Null while no listener is registered; removeListener never leaves it as an empty list.
     */
    ArrayList<AnimatorLifecycleListener> listeners;

    /**
     * The constructor for the animation object.
     */
    public Animator() {
        this.listeners = null;
    }

    public void start() {
    }

    public void end() {
    }

    public final void addListener(AnimatorLifecycleListener listener) {
        if (listeners == null) {
            listeners = new ArrayList<AnimatorLifecycleListener>();
        }
        listeners.add(listener);
    }

    public final void removeListener(AnimatorLifecycleListener listener) {
        if (listeners != null) {
            listeners.remove(listener);
            if (listeners.size() == 0) {
                listeners = null;
            }
        }
    }

    public abstract Animator setDuration(long duration);

    @Override
    public Object clone() {
        return copy();
    }

    public Animator copy() {
        try {
            // The field-by-field copy would share the listener list with this animator, so the
            // copy is given its own list below.
            Animator anim = (Animator) super.clone();
            if (listeners != null) {
                ArrayList<AnimatorLifecycleListener> oldListeners = listeners;
                
                anim.listeners = new ArrayList<AnimatorLifecycleListener>();
                int numListeners = oldListeners.size();
                for (int i = 0; i < numListeners; ++i) {
                    anim.listeners.add(oldListeners.get(i));
                }
            }
            return anim;
        } catch (CloneNotSupportedException e) {
            throw new AssertionError();
        }
    }

}
