/*
 * Builds a GET request for the logged-in user's want-to-see list, with security on and only the
 * login id and token as parameters. It takes no arguments, so every instance sends the same
 * parameters for the current login.
 */
package com.netease.movie.requests;

import unnamed.AccountManager;
import unnamed.HttpRequestTask;
import unnamed.Parser;
import com.common.net.HttpRequestData;

public class GetMyWantSeeListRequest extends HttpRequestTask {

	@Override
	protected HttpRequestData createSendData() {
		String urlString = NTESMovieRequestData.BASE_URL
				+ NTESMovieRequestData.URL_NOTIFY_LIST;

		NTESMovieRequestData requestData = new NTESMovieRequestData(urlString);
		requestData.setGet(true);
		requestData.setSecurity(true);

		String loginId = AccountManager.getInstance().getLoginId();
		String loginToken = AccountManager.getInstance().getLoginToken();
		requestData
				.addGetParam(NTESMovieRequestData.URL_PARAM_LOGIN_ID, loginId);
		requestData.addGetParam(NTESMovieRequestData.URL_PARAM_LOGIN_TOKEN,
				loginToken);
		return requestData;
	}

	@Override
	protected Parser createParser() {
		return new GetMyWantSeeListRequest$WantSeeListParser();
	}
}
