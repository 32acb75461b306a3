/*
 * Builds a GET request that checks a coupon code against an order id. It sends the current login
 * id and token, and CheckCodeParser turns the reply into a CheckCodeResponse.
 */
package com.netease.movie.requests;

import unnamed.AccountManager;
import unnamed.HttpRequestTask;
import unnamed.Parser;
import com.common.net.HttpRequestData;

public class CouponCodeCheckRequest extends HttpRequestTask {
	private String code;
	private String orderId;

	public CouponCodeCheckRequest(String code, String orderId) {
		super();
		this.code = code;
		this.orderId = orderId;
	}

	@Override
	protected HttpRequestData createSendData() {
		String url = NTESMovieRequestData.BASE_URL + NTESMovieRequestData.URL_CHECK_COUPON_CODE;
		NTESMovieRequestData data = new NTESMovieRequestData(url, true);
		data.setAppUrl(true);
		data.setGet(true);
		// The credentials are read when createSendData runs, so the request uses whichever account
		// is logged in at send time.
		String accountId = AccountManager.getInstance().getLoginId();
		String token = AccountManager.getInstance().getLoginToken();
		data.addGetParam(NTESMovieRequestData.URL_PARAM_LOGIN_ID, accountId);
		data.addGetParam(NTESMovieRequestData.URL_PARAM_LOGIN_TOKEN, token);
		data.addGetParam(NTESMovieRequestData.URL_PARAM_CODE, code);
		data.addGetParam(NTESMovieRequestData.URL_PARAM_ORDER_ID, orderId);
		return data;
	}

	@Override
	protected Parser createParser() {
		return new CouponCodeCheckRequest$CheckCodeParser();
	}
}
