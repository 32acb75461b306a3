/*
 * Removes a cinema from the logged-in user's favorites by sending the constructor's cinema id with
 * the login id, token and OS type as GET parameters. The reply is parsed with
 * AddFavorCinemaRequest's FavorResponse type.
 */
package com.netease.movie.requests;

import com.netease.movie.parser.ResponseParser;

import unnamed.AccountManager;
import unnamed.HttpRequestTask;
import unnamed.JsonHelper;
import unnamed.NetworkResponse;
import unnamed.Parser;
import com.common.net.HttpRequestData;

public class CancelFavorCinemaRequest extends HttpRequestTask {
	private String cinema_id;

	public CancelFavorCinemaRequest(String id) {
		this.cinema_id = id;
	}

	@Override
	protected HttpRequestData createSendData() {
		String url = NTESMovieRequestData.BASE_URL + NTESMovieRequestData.URL_CANCEL_CINEMA;
		NTESMovieRequestData requestData = new NTESMovieRequestData(url, true);
		requestData.setAppUrl(true);
		requestData.setGet(true);

		// Unlike the add request, no city code is sent here.
		String loginId = AccountManager.getInstance().getLoginId();
		String loginToken = AccountManager.getInstance().getLoginToken();
		requestData.addGetParam(NTESMovieRequestData.URL_PARAM_LOGIN_ID, loginId);
		requestData.addGetParam(NTESMovieRequestData.URL_PARAM_LOGIN_TOKEN, loginToken);
		requestData.addGetParam(NTESMovieRequestData.URL_PARAM_MOBILE_OS_TYPE, "android");
		requestData.addGetParam(NTESMovieRequestData.URL_PARAM_CINEMA_ID, cinema_id);
		return requestData;
	}

	@Override
	protected Parser createParser() {
		return new CancelFavorCinemaParser();
	}

	public static class CancelFavorCinemaParser extends ResponseParser {
		@Override
		protected Parser createParser() {
			return null;
		}

		@Override
		protected NetworkResponse parser(String json) {
			NetworkResponse response = JsonHelper.getInstance().fromJson(json,
					AddFavorCinemaRequest.FavorResponse.class);

			// Sharing FavorResponse keeps add and cancel replies in one shape, but a failed parse
			// still returns a bare NetworkResponse, so check the type before reading
			// offen_cinema_ids.
			if (response == null) {
				response = new NetworkResponse();
				response.setRetcode(NetworkResponse.ERR_CODE_JSON_PARSE);
			}
			return response;
		}

	}

}
