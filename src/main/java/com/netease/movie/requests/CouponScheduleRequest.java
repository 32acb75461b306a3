/*
 * Builds a GET request for a cinema's schedule under a group-buy id. It reuses
 * GetScheduleInCinemaRequest's parser for the reply.
 */
package com.netease.movie.requests;

import unnamed.HttpRequestTask;
import unnamed.Parser;
import com.common.net.HttpRequestData;

public class CouponScheduleRequest extends HttpRequestTask {
	
	private String groupBuyId;
	
	private String cinemaId;
	
	/**
	 * The cinema id comes first, the reverse of the field order and of CouponRangeCinemaRequest's
	 * arguments.
	 */
	public CouponScheduleRequest(String cinemaId, String groupBuyId) {
		this.cinemaId = cinemaId;
		this.groupBuyId = groupBuyId;
	}
	@Override
	protected HttpRequestData createSendData() {
		String url = NTESMovieRequestData.BASE_URL + NTESMovieRequestData.URL_COUPON_SCHEDULE;
		NTESMovieRequestData data = new NTESMovieRequestData(url, false);
		data.setAppUrl(true);
		data.setGet(true);
		data.addGetParam(NTESMovieRequestData.URL_PARAM_GROUPBUYID, groupBuyId);
		// Appending "" to a String leaves a non-null id unchanged but turns a null id into the
		// text "null".
		data.addGetParam(NTESMovieRequestData.URL_PARAM_CINEMA_ID, cinemaId+"");
		return data;
	}
	@Override
	protected Parser createParser() {
		return new GetScheduleInCinemaRequest.GetScheduleInCinemaParser();
	}

}
