/*
 * Builds a GET request for search keyword suggestions from a city code and the typed keyword, and
 * leaves reply parsing to GetMovieKeywordReminderParser. Both values are stored at construction
 * and sent unchanged as query parameters.
 */
package com.netease.movie.requests;

import com.netease.movie.parser.GetMovieKeywordReminderParser;

import unnamed.HttpRequestTask;
import unnamed.Parser;
import com.common.net.HttpRequestData;

/**@description 获取用户搜索关键词提醒
 */
public class GetMovieKeywordReminderRequest extends HttpRequestTask {
	private String city;
	private String keywords;

	public GetMovieKeywordReminderRequest(String cityCode, String keyword ) {
		this.city = cityCode;
		this.keywords = keyword;
	}

	@Override
	protected HttpRequestData createSendData() {
		String urlString = NTESMovieRequestData.BASE_URL
				+ NTESMovieRequestData.URL_MOVIE_GET_TIP;

		NTESMovieRequestData requestData = new NTESMovieRequestData(urlString);

		requestData.addGetParam(NTESMovieRequestData.URL_PARAM_CITY_CODE, city);
		requestData.addGetParam(NTESMovieRequestData.URL_PARAM_KEYWORDS, keywords);
		return requestData;
	}


	@Override
	protected Parser createParser() {
		return new GetMovieKeywordReminderParser();
	}
}
