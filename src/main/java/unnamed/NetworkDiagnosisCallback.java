/*
 * Receives the finished diagnosis text, clears the shared diagnosing flag and posts the text as
 * feedback with no response callback.
 */
package unnamed;

public final class NetworkDiagnosisCallback implements DiagnosisCallback {
	@Override
	public final void onDiagnosisText(final String message) {
        NetworkUtil.diagnosing = false;
        new DiagnosisFeedbackRequest(message).StartRequest(null);
	}
}
