/*
 * Builds a secured GET to the mail endpoint for a movie the user wants to see. It passes the movie
 * id, email, city code, a synchronise flag and the cached URS login, and hands the reply to
 * WantToSeeParser.
 */
package com.netease.movie.requests;

import unnamed.Parser;
import unnamed.HttpRequestTask;
import com.common.net.HttpRequestData;
import com.netease.movie.parser.WantToSeeParser;
import com.netease.urs.auth.URSAuth;

public class WantToSeeRequest extends HttpRequestTask {

	private String movieId;
	private String email;
	private String city;
	private String isSynchronous = "0";

	public WantToSeeRequest(String movieId, String email, String city,String isSynchronous) {
		this.movieId = movieId;
		this.email = email;
		this.city = city;
		this.isSynchronous = isSynchronous;
	}

	@Override
	protected HttpRequestData createSendData() {

		String url = NTESMovieRequestData.BASE_URL + NTESMovieRequestData.URL_MAIL;
		
		
		// Uses the one-argument constructor and setSecurity, rather than the flagged constructor
		// and setAppUrl used by the app requests.
		NTESMovieRequestData data = new NTESMovieRequestData(url);


		data.setGet(true);
		data.setSecurity(true);

		// A null movie id, email or city is omitted, but isSynchronous is always sent exactly as
		// passed in, even when null.
		if (movieId != null){
			data.addGetParam(NTESMovieRequestData.URL_PARAM_MOVIE_IDS, movieId);
		}
		if (this.email != null) {
			data.addGetParam(NTESMovieRequestData.URL_PARAM_EMAIL, email);
		}
		if (city != null){ 
			data.addGetParam(NTESMovieRequestData.URL_PARAM_CITY_CODE, this.city);
		}
		data.addGetParam(NTESMovieRequestData.iS_SYNCHRONOUS, this.isSynchronous);
		
		String loginId = URSAuth.getInstance().getCachedID();
		String loginToken = URSAuth.getInstance().getCachedToken();
		data.addGetParam(NTESMovieRequestData.URL_PARAM_LOGIN_ID, loginId);
		data.addGetParam(NTESMovieRequestData.URL_PARAM_LOGIN_TOKEN, loginToken);
		
		return data;
	}

	@Override
	protected Parser createParser() {
		return new WantToSeeParser();
	}

}
