/*
 * Handles replies to CouponRangeTicketRequest by reusing the movie schedule response type from
 * GetScheduleByMovieRequest. Callers therefore read the same structure as a normal schedule
 * lookup, and the result is never null.
 */
package com.netease.movie.requests;

import unnamed.AbstractResponseParser;
import unnamed.JsonHelper;
import unnamed.NetworkResponse;
import unnamed.Parser;

/**
 * Parses into GetScheduleByMovieRequest.ScheduleByMovieResponse. When the result is null, a -3
 * retcode response is returned.
 */
class CouponRangeTicketRequest$CouponRangeTicketParser extends AbstractResponseParser {
	final CouponRangeTicketRequest request;

	CouponRangeTicketRequest$CouponRangeTicketParser(CouponRangeTicketRequest request) {
		super();
		this.request = request;
	}

	@Override
	protected NetworkResponse parser(String content) {
		NetworkResponse response = JsonHelper.getInstance().fromJson(content, GetScheduleByMovieRequest.ScheduleByMovieResponse.class);
		// Replacing null here means callers check the retcode for ERR_CODE_JSON_PARSE rather than
		// checking for a null response.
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
