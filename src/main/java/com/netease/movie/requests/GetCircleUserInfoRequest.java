package com.netease.movie.requests;

import com.common.net.HttpRequestData;
import com.netease.movie.parser.ResponseParser;

import unnamed.AccountManager;
import unnamed.HttpRequestTask;
import unnamed.JsonHelper;
import unnamed.NetworkResponse;
import unnamed.Parser;

/**
 * Asks the circle (the app's community) for the signed-in user's circle id, right after a
 * sign-in; the answer's retcode is 100 when the user has one.
 */
public class GetCircleUserInfoRequest extends HttpRequestTask {

	public static final String URL_CIRCLE_USER_INFO = "circle_user_info.html";

	@Override
	protected HttpRequestData createSendData() {
		NTESMovieRequestData requestData = new NTESMovieRequestData(NTESMovieRequestData.BASE_URL + URL_CIRCLE_USER_INFO);
		requestData.setAppUrl(true);
		requestData.setGet(true);
		requestData.setSecurity(false);
		requestData.addGetParam(NTESMovieRequestData.URL_PARAM_LOGIN_ID, AccountManager.getInstance().getLoginId());
		requestData.addGetParam(NTESMovieRequestData.URL_PARAM_LOGIN_TOKEN, AccountManager.getInstance().getLoginToken());
		return requestData;
	}

	@Override
	protected Parser createParser() {
		return new CircleUserInfoParser();
	}

	public static class CircleUserInfoParser extends ResponseParser {

		@Override
		protected Parser createParser() {
			return null;
		}

		@Override
		protected NetworkResponse parser(String content) {
			NetworkResponse result = JsonHelper.getInstance().fromJson(content, CircleUserInfoResponse1.class);
			if (result == null) {
				result = new NetworkResponse();
				result.setRetcode(-3);
			}
			return result;
		}
	}

	/** The user's id in the circle. */
	public static class CircleUserInfoResponse1 extends NetworkResponse {
		private int userId;

		public int getUserId() {
			return userId;
		}

		public void setUserId(int userId) {
			this.userId = userId;
		}
	}
}
