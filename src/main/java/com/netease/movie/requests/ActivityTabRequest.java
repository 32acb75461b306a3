/*
 * Fetches the promotion tab contents for the user's current city in one GET call and maps the
 * reply into ActivityTabResponse, which holds two ActivityItem arrays. A reply that JsonHelper
 * cannot map comes back as a plain NetworkResponse carrying the JSON-parse error code.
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

public class ActivityTabRequest extends HttpRequestTask {

	@Override
	protected HttpRequestData createSendData() {
		String url = NTESMovieRequestData.BASE_URL + NTESMovieRequestData.URL_PROMOTION_TAB;
		NTESMovieRequestData requestData = new NTESMovieRequestData(url, true);
		requestData.setAppUrl(true);
		requestData.setGet(true);
		// Only the city is sent; unlike the list request, there is no type filter.
		requestData.addGetParam("city", MovieDataManager.getInstance().getUserInfo().getCityCode());
		return requestData;

	}

	@Override
	protected Parser createParser() {
		return new ActivityTabParser();
	}

	class ActivityTabParser extends ResponseParser {
		@Override
		protected Parser createParser() {
			return null;
		}

		@Override
		protected NetworkResponse parser(String json) {
			NetworkResponse response = JsonHelper.getInstance().fromJson(json,
					ActivityTabResponse.class);

			if (response == null) {
				response = new NetworkResponse();
				response.setRetcode(NetworkResponse.ERR_CODE_JSON_PARSE);
			}
			return response;
		}
	}

	/**
	 * Either array is null when JsonHelper leaves it unset, so check for null before iterating.
	 */
	public static class ActivityTabResponse extends NetworkResponse {
		private ActivityItem[] bannerList; // 广告列表
		private ActivityItem[] hotList; // 热门活动列表

		public ActivityItem[] getBannerList() {
			return bannerList;
		}

		public void setBannerList(ActivityItem[] bannerList) {
			this.bannerList = bannerList;
		}

		public ActivityItem[] getHotList() {
			return hotList;
		}

		public void setHotList(ActivityItem[] hotList) {
			this.hotList = hotList;
		}
	}
}
