/*
 * Builds a GET request for a coupon at a cinema, marked with setSecurity(true) and carrying the
 * current login id and token. CouponParser turns the reply into a CouponPrepareResponse.
 */
package com.netease.movie.requests;

import unnamed.AccountManager;
import unnamed.HttpRequestTask;
import unnamed.Parser;
import com.common.net.HttpRequestData;

public class CouponPrepareRequest extends HttpRequestTask {

	private String coupon_id;
	
	private String cinema_id;
	

	/**
	 * The constructor takes the coupon id first and the cinema id second. Both are strings, so
	 * swapping them at a call site compiles but sends each id under the other's parameter.
	 */
	public CouponPrepareRequest(String coupon_id, String cinema_id) {
		super();
		this.cinema_id = cinema_id;
		this.coupon_id = coupon_id;
	}

	@Override
	protected HttpRequestData createSendData() {
		String url = NTESMovieRequestData.BASE_URL + NTESMovieRequestData.URL_ORFER_COUPON;
		NTESMovieRequestData data = new NTESMovieRequestData(url);
		data.setGet(true);
		data.setSecurity(true);
		data.setAppUrl(true);
		data.addGetParam(NTESMovieRequestData.URL_PARAM_COUPON_ID, coupon_id);
		data.addGetParam(NTESMovieRequestData.URL_PARAM_CINEMA_ID, cinema_id);
		String accountId = AccountManager.getInstance().getLoginId();
		String token = AccountManager.getInstance().getLoginToken();
		data.addGetParam(NTESMovieRequestData.URL_PARAM_LOGIN_ID, accountId);
		data.addGetParam(NTESMovieRequestData.URL_PARAM_LOGIN_TOKEN, token);
		
		return data;
	}

	@Override
	protected Parser createParser() {
		return new CouponPrepareRequest$CouponParser();
	}
}
