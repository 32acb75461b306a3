/*
 * Base callback with an empty onReset; subclasses override it only when they need to react.
 */
package unnamed;

public abstract class ResetCallback {
    public void onReset() {
    }
}
