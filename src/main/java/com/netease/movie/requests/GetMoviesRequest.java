/*
 * Builds the movie list GET request for the current city and a period type. It passes itself to
 * the list parser, which reads its two flags to choose the cache key and mark movie availability.
 */
package com.netease.movie.requests;

import unnamed.MovieDataManager;
import unnamed.HttpRequestTask;
import unnamed.Parser;
import com.common.net.HttpRequestData;

public class GetMoviesRequest extends HttpRequestTask {

	/**
	 * Period codes sent as the movie type parameter: 0 for showing now, 1 for upcoming.
	 */
	public static final int VAILABLE_NOW = 0;
	public static final int VAILABLE_FUTURE = 1;

	boolean isVailabelNow;
	int mPeriodType;

	public GetMoviesRequest(boolean vailNow) {
		isVailabelNow = vailNow;
		// For example, new GetMoviesRequest(false) sets period 1, which is sent as "1".
		mPeriodType = isVailabelNow ? VAILABLE_NOW : VAILABLE_FUTURE;
	}

	@Override
	protected HttpRequestData createSendData() {
		String urlString = NTESMovieRequestData.BASE_URL
				+ NTESMovieRequestData.URL_MOVIE_LIST;

		String cityCode = MovieDataManager.getInstance().getUserInfo()
				.getCityCode();

		String periodType = "" + mPeriodType;

		NTESMovieRequestData requestData = new NTESMovieRequestData(urlString);
		requestData.addGetParam(NTESMovieRequestData.URL_PARAM_CITY_CODE,
				cityCode);
		requestData.addGetParam(NTESMovieRequestData.URL_PARAM_MOVIE_TYPE,
				periodType);
		return requestData;
	}

	@Override
	protected Parser createParser() {
		return new GetMoviesRequest$GetMoviesParser(this);
	}

}
