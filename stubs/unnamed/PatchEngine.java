/*
 * Stand-in for the hot-patch engine SDK: applying a patch needs the native hook engine, which
 * this host lacks, so every attempt fails with a message saying so.
 */
package unnamed;

import android.content.Context;

public final class PatchEngine {

	public static PatchOutcome apply(Context context, String patchPath) {
		return new PatchOutcome(false, "patch engine not available: " + patchPath);
	}
}
