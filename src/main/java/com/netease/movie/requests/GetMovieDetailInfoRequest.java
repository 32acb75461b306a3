/*
 * Builds the movie detail GET request from the current city code and the movie id. It adds the
 * account id only when the request was not made for a movie showing now. The detail parser reads
 * mMovieId back to name its cache file.
 */
package com.netease.movie.requests;

import unnamed.MovieDataManager;
import unnamed.HttpRequestTask;
import unnamed.Parser;
import com.common.net.HttpRequestData;

/**@decripton 请求获取电影详情
 */
public class GetMovieDetailInfoRequest extends HttpRequestTask {
	/**
	 * Package-private so the detail parser can build its cache file name from it.
	 */
	String mMovieId;
	
	private boolean mAvailableNow;
	public GetMovieDetailInfoRequest(String movieId,boolean availableNow) {
		this.mMovieId = movieId;
		mAvailableNow = availableNow;
	}
	/**
	 * Leaves mAvailableNow false, so requests built through this constructor always carry the
	 * account id.
	 */
	public GetMovieDetailInfoRequest(String movieId) {
        this.mMovieId = movieId;
    }

	@Override
	protected HttpRequestData createSendData() {
		String urlString = NTESMovieRequestData.BASE_URL
				+ NTESMovieRequestData.URL_MOVIE_DETAIL;
		
		// City code and account id come from the user info at send time, not at construction.
		String cityCode = MovieDataManager.getInstance().getUserInfo().getCityCode();
		boolean vailNow = mAvailableNow;
		String movieId = mMovieId;
		
		NTESMovieRequestData requestData = new NTESMovieRequestData(urlString);
		requestData.addGetParam(NTESMovieRequestData.URL_PARAM_CITY_CODE,
				cityCode);
		requestData.addGetParam(NTESMovieRequestData.URL_PARAM_MOVIE_ID, 
				movieId);
		if(!vailNow)
			requestData.addGetParam(NTESMovieRequestData.URL_PARAM_ACCOUNT_ID, 
				MovieDataManager.getInstance().getUserInfo().getAcountId());
		return requestData;
	}

	@Override
	protected Parser createParser() {
		return new GetMovieDetailInfoRequest$GetMovieDetailParser(this);
	}
}
