/*
 * Queries the verify-is-band endpoint for the logged-in user, sending only the cached login id and
 * token. CheckVerificationParser maps the reply onto CheckVerificationResponse, whose status
 * string is meant to be compared with BANDED or UN_BANDED.
 */
package com.netease.movie.requests;

import unnamed.Parser;
import unnamed.HttpRequestTask;
import unnamed.NetworkResponse;
import com.common.json.JsonSerializer;
import com.common.net.HttpRequestData;
import com.netease.movie.parser.ResponseParser;
import com.netease.urs.auth.URSAuth;

public class CheckVerificationRequest extends HttpRequestTask {

	/**
	 * These are String constants because status is held as a String, so compare them with equals.
	 * Any other value, including null, matches neither constant.
	 */
	public static final String BANDED = "1";
	public static final String UN_BANDED = "0";

	@Override
	protected HttpRequestData createSendData() {
		String url = NTESMovieRequestData.BASE_URL + NTESMovieRequestData.URL_VERIFY_IS_BAND;
		NTESMovieRequestData data = new NTESMovieRequestData(url, true);
		data.setAppUrl(true);
		data.setGet(true);
		String id = URSAuth.getInstance().getCachedID();
		String token = URSAuth.getInstance().getCachedToken();

		data.addGetParam(NTESMovieRequestData.URL_PARAM_LOGIN_ID, id);
		data.addGetParam(NTESMovieRequestData.URL_PARAM_LOGIN_TOKEN, token);

		return data;
	}

	@Override
	protected Parser createParser() {
		return new CheckVerificationParser();
	}

	public static class CheckVerificationResponse extends NetworkResponse {
		private String status;

		public String getStatus() {
			return status;
		}

		public void setStatus(String status) {
			this.status = status;
		}
	}

	public static class CheckVerificationParser extends ResponseParser {

		@Override
		protected Parser createParser() {
			return null;
		}

		@Override
		protected NetworkResponse parser(String str) {
			NetworkResponse response = JsonSerializer.getInstance().deserialize(str,
					CheckVerificationResponse.class);
			// The fallback is a plain NetworkResponse with retcode -3, not a
			// CheckVerificationResponse, so check the type before reading status.
			if (response == null) {
				NetworkResponse res = new NetworkResponse();
				res.setRetcode(NetworkResponse.ERR_CODE_JSON_PARSE);
				return res;
			}
			return response;
		}
	}
}
