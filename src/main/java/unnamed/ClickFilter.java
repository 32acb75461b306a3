/*
 * Rejects clicks that come less than 500 ms after the last accepted one.
 */
package unnamed;

public final class ClickFilter {
	private static long lastClickTime;

	public static synchronized boolean isFastClick() {
		long time = System.currentTimeMillis();
		// A rejected click does not update lastClickTime, so the window counts from the last
		// accepted click. Clicks at 1000, 1300 and 1600 ms give false, true, false.
		if (time - lastClickTime < 500) {
			return true;
		}
		lastClickTime = time;
		return false;
	}
}
