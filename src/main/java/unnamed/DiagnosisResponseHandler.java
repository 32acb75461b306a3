/*
 * Parses any reply to a diagnosis feedback request. The content is ignored and an empty response
 * comes back.
 */
package unnamed;

public final class DiagnosisResponseHandler extends AbstractResponseParser {
	@Override
	protected final Parser createParser() {
		return null;
	}

	@Override
	protected final NetworkResponse parser(String content) {
		NetworkResponse response = new NetworkResponse();
		return response;
	}
}
