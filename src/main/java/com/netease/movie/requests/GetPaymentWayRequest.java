/*
 * Builds the GET request for the payment methods of a product, marked as an app URL. It sends the
 * login id and token plus the product id and type given at construction, and parses the reply with
 * GetPayMethodParser, passing this request along.
 */
package com.netease.movie.requests;

import unnamed.AccountManager;
import unnamed.HttpRequestTask;
import unnamed.Parser;
import com.common.net.HttpRequestData;

public class GetPaymentWayRequest extends HttpRequestTask {

	private String productId;
	private int productType;

	public GetPaymentWayRequest(int productType, String productId) {
		this.productType = productType;
		this.productId = productId;
	}

	@Override
	protected HttpRequestData createSendData() {
		String urlString = NTESMovieRequestData.BASE_URL
				+ NTESMovieRequestData.URL_GET_PAY_METHOD;
		NTESMovieRequestData requestData = new NTESMovieRequestData(urlString,
				true);
		requestData.setAppUrl(true);
		requestData.setGet(true);

		String loginId = AccountManager.getInstance().getLoginId();
		String loginToken = AccountManager.getInstance().getLoginToken();
		requestData
				.addGetParam(NTESMovieRequestData.URL_PARAM_LOGIN_ID, loginId);
		requestData.addGetParam(NTESMovieRequestData.URL_PARAM_LOGIN_TOKEN,
				loginToken);
		requestData.addGetParam(NTESMovieRequestData.URL_PARAM_PRODUCT_ID,
				productId);
		// The product type goes in as an int, while the product id stays a string.
		requestData.addGetParam(NTESMovieRequestData.URL_PARAM_PRODUCT_TYPE,
				productType);

		return requestData;
	}

	@Override
	protected Parser createParser() {
		return new GetPaymentWayRequest$GetPayMethodParser(this);
	}
}
