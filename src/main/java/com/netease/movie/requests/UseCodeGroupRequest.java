/*
 * Builds an authenticated GET that redeems a code at the use-code-group endpoint and turns the
 * JSON reply into a UseCouponResponse carrying a url. The requester framework calls createSendData
 * for the request and createParser for the parser. The parser deserializes the body; when
 * deserialization yields null, it substitutes a plain BaseResponse with retcode -3, so callers
 * always receive a non-null response.
 */
package com.netease.movie.requests;

import com.common.async_http.AbstractParser;
import com.common.async_http.AbstractRequester;
import com.common.async_http.BaseResponse;
import com.common.json.JsonSerializer;
import com.common.net.HttpRequestData;
import com.netease.movie.parser.ResponseParser;
import com.netease.urs.auth.URSAuth;

public class UseCodeGroupRequest extends AbstractRequester{
	private String code;

	public UseCodeGroupRequest(String code) {
		this.code = code;
	}

	@Override
	protected HttpRequestData createSendData() {
		String url = NTESMovieRequestData.BASE_URL + NTESMovieRequestData.URL_USE_CODE_GROUP;
		NTESMovieRequestData coupom = new NTESMovieRequestData(url, true);
		coupom.setAppUrl(true);
		coupom.setGet(true);
		// The code is sent unchecked, even when null or empty, and the login token and id are read
		// from the URSAuth cache each time the request data is built.
		coupom.addGetParam(NTESMovieRequestData.URL_PARAM_CODE, this.code);
		coupom.addGetParam(NTESMovieRequestData.URL_PARAM_LOGIN_TOKEN, URSAuth
				.getInstance().getCachedToken());
		coupom.addGetParam(NTESMovieRequestData.URL_PARAM_LOGIN_ID, URSAuth
				.getInstance().getCachedID());
		return coupom;
	}

	@Override
	protected AbstractParser createParser() {
		return new UseCouponParser() ;
	}

	public static class UseCouponResponse extends BaseResponse {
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
		protected AbstractParser createParser() {
			return null;
		}

		@Override
		protected BaseResponse parser(String json) {
			BaseResponse fResponse = JsonSerializer.getInstance().deserialize(json, UseCouponResponse.class);
			if (fResponse == null) {
				fResponse = new BaseResponse();
				fResponse.setRetcode(-3);
			}
			return fResponse;
		}
	}
}
