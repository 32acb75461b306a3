package unnamed;

import java.util.ArrayList;

public abstract class Animator implements Cloneable
{

    ArrayList<AnimatorListener2> listeners;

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

    public final void addListener(AnimatorListener2 listener) {
        if (listeners == null) {
            listeners = new ArrayList<AnimatorListener2>();
        }
        listeners.add(listener);
    }

    public final void removeListener(AnimatorListener2 listener) {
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
            Animator anim = (Animator) super.clone();
            if (listeners != null) {
                ArrayList<AnimatorListener2> oldListeners = listeners;
                
                anim.listeners = new ArrayList<AnimatorListener2>();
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
