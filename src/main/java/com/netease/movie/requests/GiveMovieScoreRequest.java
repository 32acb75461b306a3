/*
 * Submits a movie score. createSendData sends the caller-supplied data string, an isSynchronous
 * flag, and the current login ID and token, with setGet(false) and the security flag on.
 * GiveScoreParser maps the reply onto WantToSeeResponse and falls back to a NetworkResponse
 * flagged ERR_CODE_JSON_PARSE when mapping yields null.
 */
package com.netease.movie.requests;

import com.netease.movie.parser.ResponseParser;
import com.netease.movie.response.WantToSeeResponse;

import unnamed.AccountManager;
import unnamed.JsonHelper;
import unnamed.NetworkResponse;
import unnamed.Parser;
import unnamed.HttpRequestTask;
import com.common.net.HttpRequestData;

public class GiveMovieScoreRequest extends HttpRequestTask {
	
	private String dataString;
	
	private String isSynchronous = "0";

	/**
	 * Both values are stored as given and sent unchanged; the data string is not validated or
	 * encoded here.
	 */
	public GiveMovieScoreRequest(String dataString,String isSynchronous) {
        super();
        this.dataString = dataString;
        this.isSynchronous = isSynchronous;
    }

	@Override
	protected HttpRequestData createSendData() {
		NTESMovieRequestData data = new NTESMovieRequestData(NTESMovieRequestData.BASE_URL + NTESMovieRequestData.URL_MOVIE_GIVESCORE);
		data.setGet(false);
		data.setSecurity(true);
		data.addGetParam("data", dataString);
		data.addGetParam(NTESMovieRequestData.iS_SYNCHRONOUS, isSynchronous);
		
		// Credentials are fetched when the data is built, not when the request object is
		// constructed.
		String loginId = AccountManager.getInstance().getLoginId();
		String loginToken = AccountManager.getInstance().getLoginToken();
		data.addGetParam(NTESMovieRequestData.URL_PARAM_LOGIN_ID, loginId);
		data.addGetParam(NTESMovieRequestData.URL_PARAM_LOGIN_TOKEN, loginToken);
		
		return data;
	}

	@Override
	protected Parser createParser() {
		return new GiveScoreParser();
	}

	/**
	 * A non-static inner class, unlike the static parsers in the sibling requests. Each instance
	 * therefore holds a reference to its enclosing GiveMovieScoreRequest.
	 */
	public class GiveScoreParser extends ResponseParser {

		public GiveScoreParser() {
			super();
		}

		@Override
		protected Parser createParser() {
			return null;
		}

		@Override
		protected NetworkResponse parser(String json) {
			
			// The score reply is mapped onto WantToSeeResponse, so callers cast to that type on
			// success.
			NetworkResponse response = JsonHelper.getInstance().fromJson(json, WantToSeeResponse.class);
			if (response == null) {
				// the response could not be parsed
				response = new NetworkResponse();
				response.setRetcode(NetworkResponse.ERR_CODE_JSON_PARSE);
			}
			return response;
		}

	}
}
