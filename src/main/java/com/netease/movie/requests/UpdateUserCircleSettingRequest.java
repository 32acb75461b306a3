package com.netease.movie.requests;

import android.content.Context;

import com.common.net.HttpRequestData;
import com.netease.movie.parser.ResponseParser;

import unnamed.AccountManager;
import unnamed.HttpRequestTask;
import unnamed.JsonHelper;
import unnamed.NetworkResponse;
import unnamed.Parser;

/**
 * Turns the signed-in user's circle reply notifications on ("1") or off ("0").
 */
public class UpdateUserCircleSettingRequest extends HttpRequestTask {

	public static final String URL_CIRCLE_PUSH_UPDATE = "circle_push_update.html";

	private String pushReply;

	public UpdateUserCircleSettingRequest(Context context, String pushReply) {
		this.pushReply = pushReply;
	}

	@Override
	protected HttpRequestData createSendData() {
		NTESMovieRequestData requestData = new NTESMovieRequestData(NTESMovieRequestData.BASE_URL + URL_CIRCLE_PUSH_UPDATE);
		requestData.setAppUrl(true);
		requestData.setGet(true);
		requestData.setSecurity(false);
		requestData.addGetParam(NTESMovieRequestData.URL_PARAM_LOGIN_ID, AccountManager.getInstance().getLoginId());
		requestData.addGetParam(NTESMovieRequestData.URL_PARAM_LOGIN_TOKEN, AccountManager.getInstance().getLoginToken());
		requestData.addGetParam("pushReply", pushReply);
		return requestData;
	}

	@Override
	protected Parser createParser() {
		return new UpdateParser();
	}

	public static class UpdateParser extends ResponseParser {

		@Override
		protected Parser createParser() {
			return null;
		}

		@Override
		protected NetworkResponse parser(String content) {
			NetworkResponse result = JsonHelper.getInstance().fromJson(content, NetworkResponse.class);
			if (result == null) {
				result = new NetworkResponse();
				result.setRetcode(-3);
			}
			return result;
		}
	}
}
