/*
 * Builds a POST request that reports network diagnosis text. It adds the account id, a product id
 * and a product name from ProductInfo. Any response body becomes an empty NetworkResponse through
 * DiagnosisResponseHandler.
 */
package unnamed;

import com.common.net.HttpRequestData;

import com.netease.movie.requests.NTESMovieRequestData;

public final class DiagnosisFeedbackRequest extends HttpRequestTask {
	public DiagnosisFeedbackRequest(String message) {
		this.message = message;
	}

	String message;

	@Override
	protected final Parser createParser() {
		return new DiagnosisResponseHandler();
	}

	@Override
	protected final HttpRequestData createSendData() {
		String feedbackUrl = "http://feedback.example/service/networkDiagnosisFeedback.do";
		NTESMovieRequestData sendData = new NTESMovieRequestData(feedbackUrl,
				true);

		sendData = new NTESMovieRequestData(sendData.getUrl(), true);
		sendData.addPostParam("accountId", ProductInfo.getInstance()
				.getAccountId());
		sendData.addPostParam("productId", "4");
		sendData.addPostParam("product", ProductInfo.getInstance()
				.getProductName());

		// The request goes as a plain POST with no security wrapping and no gzip.
		sendData.setAppUrl(true);
		sendData.setSecurity(false);
		sendData.setGet(false);
		sendData.setGzip(false);
		
		// message is posted as given and may be null.
		sendData.addPostParam("msg", message);

		return sendData;
	}
}
