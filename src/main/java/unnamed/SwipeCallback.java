/*
 * Asks whether a swipe is allowed and is told of the swipe.
 */
package unnamed;

public interface SwipeCallback {
    public boolean canSwipe();

    public void onSwipe();
}
