/*
 * Redeems points for the item with the given id. createSendData picks a base URL according to
 * AppConfig.test, then adds the cached login ID and token and the id as GET parameters.
 * ExchangePointParser deserializes the reply into ExchangePointResponse, which adds no fields to
 * NetworkResponse.
 */
package com.netease.movie.requests;

import unnamed.Parser;
import unnamed.HttpRequestTask;
import unnamed.NetworkResponse;
import com.common.json.JsonSerializer;
import com.common.net.HttpRequestData;
import com.netease.movie.document.AppConfig;
import com.netease.movie.parser.ResponseParser;
import com.netease.urs.auth.URSAuth;

/**
 * 积分兑换
 * 
 */
public class ExchangePointRequest extends HttpRequestTask {

	private String id;

	/**
	 * 积分兑换
	 * 
	 * @param id
	 */
	public ExchangePointRequest(String id) {
		this.id = id;
	}

	@Override
	protected HttpRequestData createSendData() {
		String url;
		// When AppConfig.test is set, a fixed test host is used with the same URL_EXCHANGE_INFO
		// path. Otherwise BASE_USERINFO_URL is the prefix, so only the host part changes between
		// modes.
		if (AppConfig.test) {
			url = "http://203.0.113.10:81/m/"
					+ NTESMovieRequestData.URL_EXCHANGE_INFO;

		} else {

			url = NTESMovieRequestData.BASE_USERINFO_URL
					+ NTESMovieRequestData.URL_EXCHANGE_INFO;
		}

		NTESMovieRequestData request = new NTESMovieRequestData(url, true);
		request.setAppUrl(true);
		request.setGet(true);
		// 添加登录参数
		String loginId = URSAuth.getInstance().getCachedID();
		String loginToken = URSAuth.getInstance().getCachedToken();
		request.addGetParam(NTESMovieRequestData.URL_PARAM_LOGIN_ID, loginId);
		request.addGetParam(NTESMovieRequestData.URL_PARAM_LOGIN_TOKEN,
				loginToken);
		// The id is passed to addGetParam exactly as the constructor received it.
		request.addGetParam(NTESMovieRequestData.URL_PARAM_ID, id);
		return request;
	}

	@Override
	protected Parser createParser() {
		return new ExchangePointParser();
	}

	public static class ExchangePointResponse extends NetworkResponse {
	}

	public static class ExchangePointParser extends ResponseParser {

		@Override
		protected Parser createParser() {
			return null;
		}

		@Override
		protected NetworkResponse parser(String content) {
            JsonSerializer json = JsonSerializer.getInstance();
            // A null deserialization result becomes a NetworkResponse with retcode -3, so callers
            // must check the retcode before treating the exchange as done.
            NetworkResponse response = json.deserialize(content, ExchangePointResponse.class);
            if (response == null) {
                response = new NetworkResponse();
                response.setRetcode(NetworkResponse.ERR_CODE_JSON_PARSE);
            }
			return response;
		}

	}

}
