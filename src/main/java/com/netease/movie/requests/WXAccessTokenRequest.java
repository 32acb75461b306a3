/*
 * Exchanges a WeChat OAuth authorization code for an access token by calling the public WeChat
 * sns/oauth2/access_token endpoint directly instead of the app's own server. The GET carries the
 * app id, the secret, the code and grant_type=authorization_code. It is sent without gzip and
 * without the login parameters the other requests add. GetWXTockenParser maps the JSON reply onto
 * GetWXTockenResponse, whose fields hold the token, its expiry, the openid, the refresh token,
 * the scope and the unionid.
 */
package com.netease.movie.requests;

import unnamed.Parser;
import unnamed.HttpRequestTask;
import unnamed.NetworkResponse;
import com.common.json.JsonSerializer;
import com.common.net.HttpRequestData;
import com.netease.movie.parser.ResponseParser;

public class WXAccessTokenRequest extends HttpRequestTask {

	private String code;

	public WXAccessTokenRequest(String code) {
		this.code = code;
	}

	@Override
	protected HttpRequestData createSendData() {
		String url = "https://api.weixin.qq.com/sns/oauth2/access_token";
		NTESMovieRequestData rd = new NTESMovieRequestData(url, false);
		rd.setAppUrl(true);
		rd.setGet(true);
		rd.setGzip(false);
		rd.addGetParam("appid", "YOUR_WX_APP_ID");
		rd.addGetParam("secret", "YOUR_WX_APP_SECRET");
		rd.addGetParam("code", this.code);
		rd.addGetParam("grant_type", "authorization_code");
		return rd;
	}

	@Override
	protected Parser createParser() {
		return new GetWXTockenParser();
	}

	public static class GetWXTockenResponse extends NetworkResponse {
		private String access_token;
		/**
		 * expires_in is kept as a String, so callers that need it as a number must parse it
		 * themselves.
		 */
		private String expires_in;
		private String openid;
		private String refresh_token;
		private String scope;
		private String unionid;
		
		public String getUnionid() {
			return unionid;
		}

		public void setUnionid(String unionid) {
			this.unionid = unionid;
		}

		public String getRefresh_token() {
			return refresh_token;
		}

		public void setRefresh_token(String refresh_token) {
			this.refresh_token = refresh_token;
		}

		public String getOpenid() {
			return openid;
		}

		public void setOpenid(String openid) {
			this.openid = openid;
		}

		public String getScope() {
			return scope;
		}

		public void setScope(String scope) {
			this.scope = scope;
		}

		public String getExpires_in() {
			return expires_in;
		}

		public void setExpires_in(String expires_in) {
			this.expires_in = expires_in;
		}

		public String getAccess_token() {
			return access_token;
		}

		public void setAccess_token(String access_token) {
			this.access_token = access_token;
		}
	}

	class GetWXTockenParser extends ResponseParser {

		@Override
		protected Parser createParser() {
			return null;
		}

		@Override
		protected NetworkResponse parser(String json) {
			NetworkResponse response = JsonSerializer.getInstance()
					.deserialize(json, GetWXTockenResponse.class);
			if (response == null) {
				response = new NetworkResponse();
				response.setRetcode(NetworkResponse.ERR_CODE_JSON_PARSE);
			} else {
				// Whenever the deserializer returns an object, its retcode is overwritten with
				// 200. A parsed body therefore always counts as success, and callers inspect the
				// token fields themselves.
				response.setRetcode(NetworkResponse.RET_CODE_SUCCESS);
			}
			return response;
		}

	}
}
