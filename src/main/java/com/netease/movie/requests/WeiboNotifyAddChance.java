/*
 * Notifies the add-chance endpoint for an activity through an authenticated GET that carries the
 * cached URS login id and token, a fixed product id and the activity id. NotifyAddChanceParser
 * turns the JSON reply into a NotifyAddChanceResponse. That response holds an award-status result
 * typed by CheckUserAwardStatusRequest and an add result with its own status and message. A null
 * deserialization falls back to a NetworkResponse with retcode -3.
 */
package com.netease.movie.requests;

import unnamed.Parser;
import unnamed.HttpRequestTask;
import unnamed.NetworkResponse;
import com.common.json.JsonSerializer;
import com.common.net.HttpRequestData;
import com.netease.movie.parser.ResponseParser;
import com.netease.urs.auth.URSAuth;

public class WeiboNotifyAddChance extends HttpRequestTask {
	private String activityID;

	public WeiboNotifyAddChance(String activityID) {
		this.activityID = activityID;
	}


	@Override
	protected HttpRequestData createSendData() {
		String url = NTESMovieRequestData.BASE_URL + NTESMovieRequestData.URL_NOTIFY_ADD_CHANCE;
		NTESMovieRequestData request = new NTESMovieRequestData(url,true);
		request.setAppUrl(true);
		request.setGet(true);

		String loginId = URSAuth.getInstance().getCachedID();
		String loginToken = URSAuth.getInstance().getCachedToken();
		request.addGetParam(NTESMovieRequestData.URL_PARAM_LOGIN_ID, loginId);
		request.addGetParam(NTESMovieRequestData.URL_PARAM_LOGIN_TOKEN, loginToken);	
		// The product id is a fixed "4" on every call; only the activity id varies per instance.
		request.addGetParam(NTESMovieRequestData.URL_PARAM_PRODUCT_ID, "4");
		request.addGetParam(NTESMovieRequestData.URL_PARAM_ACTIVITY_ID, activityID);	
		return request;
	}

	@Override
	protected Parser createParser() {
		return new NotifyAddChanceParser ();
	}

	public static class NotifyAddChanceResponse extends NetworkResponse {
		/**
		 * Reuses the nested result type of CheckUserAwardStatusRequest, so changes to that class
		 * alter how this reply is parsed.
		 */
		private CheckUserAwardStatusRequest.UserAwardResult authResult;


		public CheckUserAwardStatusRequest.UserAwardResult getAuthResult() {
			return authResult;
		}

		public void setAuthResult(CheckUserAwardStatusRequest.UserAwardResult authResult) {
			this.authResult = authResult;
		}

		private Result addResult;

		public Result getAddResult() {
			return addResult;
		}

		public void setAddResult(Result addResult) {
			this.addResult = addResult;
		}

		/**
		 * The fields are public and have no accessors. status is a String, so read it with equals.
		 */
		public static class Result {
			public String status;
			public String  msg;

		}
	}

	public static class NotifyAddChanceParser extends ResponseParser {

		@Override
		protected Parser createParser() {
			return null;
		}

		@Override
		protected NetworkResponse parser(String json) {
			NetworkResponse response = JsonSerializer.getInstance().deserialize(json, NotifyAddChanceResponse.class);
			if (response == null) {
				response = new NetworkResponse();
				response.setRetcode(NetworkResponse.ERR_CODE_JSON_PARSE);
			}
			return response;
		}
	}

}
