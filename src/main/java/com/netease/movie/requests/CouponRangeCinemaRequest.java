/*
 * Builds a GET request for the schedules at one cinema that a coupon covers between a start time
 * and an invalid time. It sends no login data and parses the reply with CouponRangeCinemaParser.
 */
package com.netease.movie.requests;

import unnamed.HttpRequestTask;
import unnamed.Parser;
import com.common.net.HttpRequestData;

public class CouponRangeCinemaRequest extends HttpRequestTask {
	private String groupBuyId;
	private String cinema_id;
	private String couponId;
	private String startTime;
	private String invalidTime;

	/**
	 * All five arguments are strings that are sent unchanged. The two times go out in whatever
	 * format the caller gives, with no parsing or range check here.
	 */
	public CouponRangeCinemaRequest(String groupBuyId, String cinema_id,
			String couponId, String startTime, String invalidTime) {
		super();
		this.groupBuyId = groupBuyId;
		this.cinema_id = cinema_id;
		this.couponId = couponId;
		this.startTime = startTime;
		this.invalidTime = invalidTime;
	}

	@Override
	protected HttpRequestData createSendData() {
		String url = NTESMovieRequestData.BASE_URL + NTESMovieRequestData.URL_RANGE_SCHEDULE;
		NTESMovieRequestData data = new NTESMovieRequestData(url, false);
		data.setAppUrl(true);
		data.setGet(true);
		data.addGetParam(NTESMovieRequestData.URL_PARAM_GROUPBUYID, groupBuyId);
		data.addGetParam(NTESMovieRequestData.URL_PARAM_CINEMA_ID, cinema_id);
		data.addGetParam(NTESMovieRequestData.URL_PARAM_COUPONID, couponId);
		data.addGetParam(NTESMovieRequestData.URL_PARAM_STARTTIME, startTime);
		data.addGetParam(NTESMovieRequestData.URL_PARAM_INVALIDTIME, invalidTime);
		return data;
	}

	@Override
	protected Parser createParser() {
		// Hands this request to the parser, which stores it as its request field.
		return new CouponRangeCinemaRequest$CouponRangeCinemaParser(this);
	}

}
