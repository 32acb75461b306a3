/*
 * Stand-in for the hot-patch engine SDK: the result of one patch attempt.
 */
package unnamed;

public final class PatchOutcome {

	private final boolean success;
	private final String message;

	public PatchOutcome(boolean success, String message) {
		this.success = success;
		this.message = message;
	}

	public boolean isSuccess() {
		return success;
	}

	public String getMessage() {
		return message;
	}
}
