/*
 * Adds a cinema to the logged-in user's favorites. The cinema id from the constructor is sent as a
 * GET parameter together with the login id, login token, OS type and current city, and the reply
 * is mapped into FavorResponse. CancelFavorCinemaRequest parses its own replies into the same
 * FavorResponse class, so changes to that class affect both requests.
 */
package com.netease.movie.requests;

import com.netease.movie.parser.ResponseParser;

import unnamed.AccountManager;
import unnamed.MovieDataManager;
import unnamed.HttpRequestTask;
import unnamed.JsonHelper;
import unnamed.NetworkResponse;
import unnamed.Parser;
import com.common.net.HttpRequestData;

public class AddFavorCinemaRequest extends HttpRequestTask {
	private String cinema_id;

	public AddFavorCinemaRequest(String id) {
		this.cinema_id = id;
	}

	@Override
	protected HttpRequestData createSendData() {

		String url = NTESMovieRequestData.BASE_URL + NTESMovieRequestData.URL_ADD_CINEMA;
		NTESMovieRequestData requestData = new NTESMovieRequestData(url, true);
		requestData.setAppUrl(true);
		requestData.setGet(true);
		String loginId = AccountManager.getInstance().getLoginId();
		String loginToken = AccountManager.getInstance().getLoginToken();
		requestData.addGetParam(NTESMovieRequestData.URL_PARAM_LOGIN_ID, loginId);
		requestData.addGetParam(NTESMovieRequestData.URL_PARAM_LOGIN_TOKEN, loginToken);
		// The OS type is a fixed "android", and the city code is read from the shared user info
		// when the data is built.
		requestData.addGetParam(NTESMovieRequestData.URL_PARAM_MOBILE_OS_TYPE, "android");
		requestData.addGetParam(NTESMovieRequestData.URL_PARAM_CINEMA_ID, cinema_id);
		requestData.addGetParam("city", MovieDataManager.getInstance().getUserInfo().getCityCode());
		return requestData;
	}

	@Override
	protected Parser createParser() {
		return new AddFavorCinemaParser();
	}

	public static class AddFavorCinemaParser extends ResponseParser {
		@Override
		protected Parser createParser() {
			return null;
		}

		@Override
		protected NetworkResponse parser(String json) {
			NetworkResponse response = JsonHelper.getInstance().fromJson(json, FavorResponse.class);

			if (response == null) {
				response = new NetworkResponse();
				response.setRetcode(NetworkResponse.ERR_CODE_JSON_PARSE);
			}
			return response;
		}

	}

	/**
	 * Carries the offen_cinema_ids string from the reply. If the parse fails, the parser returns a
	 * bare NetworkResponse instead, so check the type before casting.
	 */
	public static class FavorResponse extends NetworkResponse {
		private String offen_cinema_ids;

		public String getOffen_cinema_ids() {
			return offen_cinema_ids;
		}

		public void setOffen_cinema_ids(String offen_cinema_ids) {
			this.offen_cinema_ids = offen_cinema_ids;
		}

	}
}
