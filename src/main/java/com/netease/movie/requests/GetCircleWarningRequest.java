package com.netease.movie.requests;

import com.common.net.HttpRequestData;
import com.netease.movie.parser.ResponseParser;

import unnamed.AccountManager;
import unnamed.HttpRequestTask;
import unnamed.JsonHelper;
import unnamed.NetworkResponse;
import unnamed.Parser;

/**
 * Asks whether the signed-in user has unread circle news (the red dot of the circle entries).
 */
public class GetCircleWarningRequest extends HttpRequestTask {

	public static final String URL_CIRCLE_WARNING = "circle_warning.html";

	@Override
	protected HttpRequestData createSendData() {
		NTESMovieRequestData requestData = new NTESMovieRequestData(NTESMovieRequestData.BASE_URL + URL_CIRCLE_WARNING);
		requestData.setAppUrl(true);
		requestData.setGet(true);
		requestData.setSecurity(false);
		requestData.addGetParam(NTESMovieRequestData.URL_PARAM_LOGIN_ID, AccountManager.getInstance().getLoginId());
		requestData.addGetParam(NTESMovieRequestData.URL_PARAM_LOGIN_TOKEN, AccountManager.getInstance().getLoginToken());
		return requestData;
	}

	@Override
	protected Parser createParser() {
		return new CircleWarningParser();
	}

	public static class CircleWarningParser extends ResponseParser {

		@Override
		protected Parser createParser() {
			return null;
		}

		@Override
		protected NetworkResponse parser(String content) {
			NetworkResponse result = JsonHelper.getInstance().fromJson(content, CircleUserWarningResponse1.class);
			if (result == null) {
				result = new NetworkResponse();
				result.setRetcode(-3);
			}
			return result;
		}
	}

	/** isWarning above 0: there is circle news the user has not read. */
	public static class CircleUserWarningResponse1 extends NetworkResponse {
		private int isWarning;

		public int getIsWarning() {
			return isWarning;
		}
	}
}
