/*
 * Requests the promotion list for the user's current city, filtered by the type given to the
 * constructor, and maps the reply to an ActivityListResponse holding an ActivityItem array. A body
 * that cannot be mapped yields a plain NetworkResponse with the JSON-parse error code.
 */
package com.netease.movie.requests;

import com.netease.movie.document.ActivityItem;
import com.netease.movie.parser.ResponseParser;

import unnamed.MovieDataManager;
import unnamed.HttpRequestTask;
import unnamed.JsonHelper;
import unnamed.NetworkResponse;
import unnamed.Parser;
import com.common.net.HttpRequestData;

public class ActivityListRequest extends HttpRequestTask {

	private int type = 2;

	/**
	 * This is the only constructor, and it replaces the default of 2, so the value sent as "type"
	 * is always the caller's.
	 */
	public ActivityListRequest(int type) {
		this.type = type;
	}

	@Override
	protected HttpRequestData createSendData() {
		String url = NTESMovieRequestData.BASE_URL + NTESMovieRequestData.URL_PROMOTION_LIST;
		NTESMovieRequestData requestData = new NTESMovieRequestData(url, false);
		requestData.setAppUrl(true);
		requestData.setGet(true);
		// The city code is read from the shared user info each time the request is built.
		requestData.addGetParam("city", MovieDataManager.getInstance().getUserInfo().getCityCode());
		requestData.addGetParam("type", type);
		return requestData;
	}

	@Override
	protected Parser createParser() {
		return new ActivityListParser();
	}

	class ActivityListParser extends ResponseParser {
		@Override
		protected Parser createParser() {
			return null;
		}

		@Override
		protected NetworkResponse parser(String json) {
			NetworkResponse response = JsonHelper.getInstance().fromJson(json,
					ActivityListResponse.class);

			if (response == null) {
				response = new NetworkResponse();
				response.setRetcode(NetworkResponse.ERR_CODE_JSON_PARSE);
			}
			return response;
		}
	}

	public static class ActivityListResponse extends NetworkResponse {
		private ActivityItem[] list;

		public ActivityItem[] getList() {
			return list;
		}

		public void setList(ActivityItem[] list) {
			this.list = list;
		}
	}
}
