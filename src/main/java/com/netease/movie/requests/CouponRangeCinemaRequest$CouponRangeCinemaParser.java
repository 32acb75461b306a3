/*
 * Parses the reply of the coupon range schedule call into GetScheduleInCinemaResponse, reusing the
 * cinema schedule response type. A null JsonHelper result becomes a NetworkResponse with
 * ERR_CODE_JSON_PARSE, so parser never returns null.
 */
package com.netease.movie.requests;

import com.netease.movie.response.GetScheduleInCinemaResponse;

import unnamed.AbstractResponseParser;
import unnamed.JsonHelper;
import unnamed.NetworkResponse;
import unnamed.Parser;

class CouponRangeCinemaRequest$CouponRangeCinemaParser extends AbstractResponseParser {
	/**
	 * Set once, by the constructor, to the request that built this parser.
	 */
	final CouponRangeCinemaRequest request;

	CouponRangeCinemaRequest$CouponRangeCinemaParser(CouponRangeCinemaRequest request) {
		super();
		this.request = request;
	}

	@Override
	protected NetworkResponse parser(String content) {
		NetworkResponse response = JsonHelper.getInstance().fromJson(content, GetScheduleInCinemaResponse.class);
		if (response == null) {
			response = new NetworkResponse();
			response.setRetcode(NetworkResponse.ERR_CODE_JSON_PARSE);
		}
		return response;
	}

	@Override
	protected Parser createParser() {
		return null;
	}

}
