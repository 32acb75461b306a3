/*
 * Turns the JSON body of the coupon cinema list call into a GetCinemaResponse. When JsonHelper
 * yields null, it falls back to a plain NetworkResponse marked ERR_CODE_JSON_PARSE, so parser
 * never returns null.
 */
package com.netease.movie.requests;

import com.netease.movie.response.GetCinemaResponse;

import unnamed.AbstractResponseParser;
import unnamed.JsonHelper;
import unnamed.NetworkResponse;
import unnamed.Parser;

class CouponCinemalListRequest$CouponCinemalListParser extends AbstractResponseParser {
	/**
	 * Set once, by the constructor, to the request that created this parser in its createParser.
	 */
	final CouponCinemalListRequest request;

	CouponCinemalListRequest$CouponCinemalListParser(CouponCinemalListRequest request) {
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
