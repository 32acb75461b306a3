/*
 * Callback receiving a new scroll distance together with a diff value.
 */
package unnamed;

public interface ScrollCallback {
	void onScroll(int newScrollDistance, int diff);
}
