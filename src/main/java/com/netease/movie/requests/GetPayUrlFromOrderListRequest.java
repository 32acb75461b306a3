/*
 * Builds the GET request that fetches payment details for one existing order from the login id,
 * token and order id. The request is marked as an app URL, and the reply goes to
 * PayFromOrderListParser. Unlike the comment and points requests, it does not turn security on.
 */
package com.netease.movie.requests;

import unnamed.AccountManager;
import unnamed.HttpRequestTask;
import unnamed.Parser;
import com.common.net.HttpRequestData;

public class GetPayUrlFromOrderListRequest extends HttpRequestTask {
	private String order_id;

	public GetPayUrlFromOrderListRequest(String order_id) {
		this.order_id = order_id;
	}

	@Override
	protected HttpRequestData createSendData() {
		String urlString = NTESMovieRequestData.BASE_URL
				+ NTESMovieRequestData.URL_ORDER_TOPAY;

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
		requestData
				.addGetParam(NTESMovieRequestData.URL_PARAM_ORDER_ID, order_id);
		return requestData;
	}

	@Override
	protected Parser createParser() {
		return new GetPayUrlFromOrderListRequest$PayFromOrderListParser();
	}
}
