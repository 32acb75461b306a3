/*
 * Builds a GET request for the showings of one movie at one cinema that a coupon covers between a
 * start time and an invalid time. It attaches no login data and parses the reply through
 * CouponRangeTicketParser.
 */
package com.netease.movie.requests;

import unnamed.HttpRequestTask;
import unnamed.Parser;
import com.common.net.HttpRequestData;

public class CouponRangeTicketRequest extends HttpRequestTask {

	private String groupBuyId;
	private String cinema_id;
	private String movie_id;
	private String couponId;
	private String startTime;
	private String invalidTime;

	/**
	 * There are six string arguments, in the order group-buy id, cinema id, movie id, coupon id,
	 * start time, invalid time. Because they share one type, a swapped pair still compiles and is
	 * sent under the wrong keys.
	 */
	public CouponRangeTicketRequest(String groupBuyId, String cinema_id,
			String movie_id, String couponId, String startTime,
			String invalidTime) {
		super();
		this.groupBuyId = groupBuyId;
		this.cinema_id = cinema_id;
		this.movie_id = movie_id;
		this.couponId = couponId;
		this.startTime = startTime;
		this.invalidTime = invalidTime;
	}

	@Override
	protected HttpRequestData createSendData() {
		String url = NTESMovieRequestData.BASE_URL + NTESMovieRequestData.URL_RANGE_TICKET;
		NTESMovieRequestData data = new NTESMovieRequestData(url, false);
		data.setAppUrl(true);
		data.setGet(true);
		data.addGetParam(NTESMovieRequestData.URL_PARAM_GROUPBUYID, groupBuyId);
		data.addGetParam(NTESMovieRequestData.URL_PARAM_CINEMA_ID, cinema_id);
		data.addGetParam(NTESMovieRequestData.URL_PARAM_MOVIE_ID, movie_id);
		data.addGetParam(NTESMovieRequestData.URL_PARAM_COUPONID, couponId);
		data.addGetParam(NTESMovieRequestData.URL_PARAM_STARTTIME, startTime);
		data.addGetParam(NTESMovieRequestData.URL_PARAM_INVALIDTIME, invalidTime);
		return data;
	}

	@Override
	protected Parser createParser() {
		return new CouponRangeTicketRequest$CouponRangeTicketParser(this);
	}
}
