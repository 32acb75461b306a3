/*
 * Closes an order: the order id from the constructor goes out with the current login id and token
 * as GET parameters to the order-close endpoint, and the reply is mapped into
 * CancelOrdersResponse.
 */
package com.netease.movie.requests;

import com.netease.movie.parser.ResponseParser;

import unnamed.AccountManager;
import unnamed.HttpRequestTask;
import unnamed.JsonHelper;
import unnamed.NetworkResponse;
import unnamed.Parser;
import com.common.net.HttpRequestData;

public class CancelOrderRequest extends HttpRequestTask {
	private String order_id;

	public CancelOrderRequest(String id) {
		this.order_id = id;
	}

	@Override
	protected HttpRequestData createSendData() {
		String url = NTESMovieRequestData.BASE_URL + NTESMovieRequestData.URL_ORDER_ClOSE;
		NTESMovieRequestData requestData = new NTESMovieRequestData(url, true);
		requestData.setAppUrl(true);
		requestData.setGet(true);
		// Credentials come from AccountManager at build time, so the request reflects whoever is
		// logged in when the data is built.
		String loginId = AccountManager.getInstance().getLoginId();
		String loginToken = AccountManager.getInstance().getLoginToken();
		requestData.addGetParam(NTESMovieRequestData.URL_PARAM_LOGIN_ID, loginId);
		requestData.addGetParam(NTESMovieRequestData.URL_PARAM_LOGIN_TOKEN, loginToken);
		requestData.addGetParam(NTESMovieRequestData.URL_PARAM_ORDER_ID, order_id);

		return requestData;
	}

	@Override
	protected Parser createParser() {
		return new CancelOrderParser();
	}

	public static class CancelOrderParser extends ResponseParser {
		@Override
		protected Parser createParser() {
			return null;
		}

		@Override
		protected NetworkResponse parser(String json) {
			NetworkResponse response = JsonHelper.getInstance().fromJson(json,
					CancelOrdersResponse.class);

			if (response == null) {
				response = new NetworkResponse();
				response.setRetcode(NetworkResponse.ERR_CODE_JSON_PARSE);
			}
			return response;
		}

	}

	/**
	 * Adds no fields, so only the base NetworkResponse status is available. A mapping failure
	 * returns a plain NetworkResponse instead of this type.
	 */
	public static class CancelOrdersResponse extends NetworkResponse {

	}
}
