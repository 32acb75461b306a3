package com.netease.movie.requests;

import com.common.net.HttpRequestData;
import com.netease.movie.parser.ResponseParser;

import unnamed.AccountManager;
import unnamed.HttpRequestTask;
import unnamed.JsonHelper;
import unnamed.NetworkResponse;
import unnamed.Parser;

/**
 * Reads whether the signed-in user gets notified of replies in the circle.
 */
public class GetUserCirclePushSettingRequest extends HttpRequestTask {

	public static final String URL_CIRCLE_PUSH_SETTING = "circle_push_setting.html";

	@Override
	protected HttpRequestData createSendData() {
		NTESMovieRequestData requestData = new NTESMovieRequestData(NTESMovieRequestData.BASE_URL + URL_CIRCLE_PUSH_SETTING);
		requestData.setAppUrl(true);
		requestData.setGet(true);
		requestData.setSecurity(false);
		requestData.addGetParam(NTESMovieRequestData.URL_PARAM_LOGIN_ID, AccountManager.getInstance().getLoginId());
		requestData.addGetParam(NTESMovieRequestData.URL_PARAM_LOGIN_TOKEN, AccountManager.getInstance().getLoginToken());
		return requestData;
	}

	@Override
	protected Parser createParser() {
		return new CirclePushParser();
	}

	public static class CirclePushParser extends ResponseParser {

		@Override
		protected Parser createParser() {
			return null;
		}

		@Override
		protected NetworkResponse parser(String content) {
			NetworkResponse result = JsonHelper.getInstance().fromJson(content, GetCircleUserPushResponse.class);
			if (result == null) {
				result = new NetworkResponse();
				result.setRetcode(-3);
			}
			return result;
		}
	}

	/** pushReply is "1" when reply notifications are on. */
	public static class GetCircleUserPushResponse extends NetworkResponse {
		private String pushReply;

		public String getPushReply() {
			return pushReply;
		}
	}
}
