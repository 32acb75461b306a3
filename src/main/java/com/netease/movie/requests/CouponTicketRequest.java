/*
 * Builds a GET request for a movie's schedule at one cinema under a group-buy id, without login
 * data. It reuses GetScheduleByMovieRequest's parser, so the reply has the movie schedule shape.
 */
package com.netease.movie.requests;

import unnamed.HttpRequestTask;
import unnamed.Parser;
import com.common.net.HttpRequestData;

public class CouponTicketRequest extends HttpRequestTask {

	private String groupBuyId;

	private String cinemaId;

	private String movieId;

	/**
	 * The arguments run cinema id, group-buy id, movie id, which differs from the order the
	 * parameters are added. All three are strings, so a swap still compiles.
	 */
	public CouponTicketRequest(String cinemaId, String groupBuyId, String movieId) {
		super();
		this.cinemaId = cinemaId;
		this.groupBuyId = groupBuyId;
		this.movieId = movieId;
	}

	@Override
	protected HttpRequestData createSendData() {
		String url = NTESMovieRequestData.BASE_URL + NTESMovieRequestData.URL_COUPON_TICKET;
		NTESMovieRequestData data = new NTESMovieRequestData(url, false);
		data.setAppUrl(true);
		data.setGet(true);
		data.addGetParam(NTESMovieRequestData.URL_PARAM_GROUPBUYID, groupBuyId);
		data.addGetParam(NTESMovieRequestData.URL_PARAM_CINEMA_ID, cinemaId);
		data.addGetParam(NTESMovieRequestData.URL_PARAM_MOVIE_ID, movieId);
		return data;
	}

	@Override
	protected Parser createParser() {
		return new GetScheduleByMovieRequest.ScheduleByMovieResponseParser();
	}

}
