/*
 * Stand-in for the hot-patch engine SDK (native method hooking): this host cannot hook methods,
 * so it reports no support and PatchManager neither fetches nor applies patches.
 */
package unnamed;

public final class PatchSupport {

	public static boolean isSupported() {
		return false;
	}

	public static void release() {
	}
}
