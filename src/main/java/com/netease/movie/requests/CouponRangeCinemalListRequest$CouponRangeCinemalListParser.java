/*
 * Turns the coupon range cinema list reply into the same GetCinemaResponse type that the plain
 * coupon cinema list uses. When JsonHelper gives null, a NetworkResponse with ERR_CODE_JSON_PARSE
 * is returned instead, so the result is never null.
 */
package com.netease.movie.requests;

import com.netease.movie.response.GetCinemaResponse;

import unnamed.AbstractResponseParser;
import unnamed.JsonHelper;
import unnamed.NetworkResponse;
import unnamed.Parser;

class CouponRangeCinemalListRequest$CouponRangeCinemalListParser extends AbstractResponseParser {
	final CouponRangeCinemalListRequest request;

	CouponRangeCinemalListRequest$CouponRangeCinemalListParser(CouponRangeCinemalListRequest request) {
		super();
		this.request = request;
	}

	@Override
	protected NetworkResponse parser(String content) {
		NetworkResponse response = JsonHelper.getInstance().fromJson(content, GetCinemaResponse.class);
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
