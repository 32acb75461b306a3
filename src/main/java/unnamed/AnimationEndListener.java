/*
 * Base listener whose onChanged hook does nothing unless overridden.
 */
package unnamed;

public abstract class AnimationEndListener {
    public void onChanged() { }
}
