/*
 * Builds an authenticated GET that redeems a code at the use-code-group endpoint and turns the
 * JSON reply into a UseCouponResponse carrying a url. The requester framework calls createSendData
 * for the request and createParser for the parser. The parser deserializes the body; when
 * deserialization yields null, it substitutes a plain NetworkResponse with retcode -3, so callers
 * always receive a non-null response.
 */
package com.netease.movie.requests;

import unnamed.Parser;
import unnamed.HttpRequestTask;
import unnamed.NetworkResponse;
import com.common.json.JsonSerializer;
import com.common.net.HttpRequestData;
import com.netease.movie.parser.ResponseParser;
import com.netease.urs.auth.URSAuth;

public class UseCodeGroupRequest extends HttpRequestTask{
	private String code;

	public UseCodeGroupRequest(String code) {
		this.code = code;
	}

	@Override
	protected HttpRequestData createSendData() {
		String url = NTESMovieRequestData.BASE_URL + NTESMovieRequestData.URL_USE_CODE_GROUP;
		NTESMovieRequestData data = new NTESMovieRequestData(url, true);
		data.setAppUrl(true);
		data.setGet(true);
		// The code is sent unchecked, even when null or empty, and the login token and id are read
		// from the URSAuth cache each time the request data is built.
		data.addGetParam(NTESMovieRequestData.URL_PARAM_CODE, this.code);
		data.addGetParam(NTESMovieRequestData.URL_PARAM_LOGIN_TOKEN, URSAuth
				.getInstance().getCachedToken());
		data.addGetParam(NTESMovieRequestData.URL_PARAM_LOGIN_ID, URSAuth
				.getInstance().getCachedID());
		return data;
	}

	@Override
	protected Parser createParser() {
		return new UseCouponParser() ;
	}

	public static class UseCouponResponse extends NetworkResponse {
		private String url;

		public String getUrl() {
			return url;
		}

		public void setUrl(String url) {
			this.url = url;
		}
		
	}

	class UseCouponParser extends ResponseParser {
		@Override
		protected Parser createParser() {
			return null;
		}

		@Override
		protected NetworkResponse parser(String json) {
			NetworkResponse fResponse = JsonSerializer.getInstance().deserialize(json, UseCouponResponse.class);
			if (fResponse == null) {
				fResponse = new NetworkResponse();
				fResponse.setRetcode(NetworkResponse.ERR_CODE_JSON_PARSE);
			}
			return fResponse;
		}
	}
}
