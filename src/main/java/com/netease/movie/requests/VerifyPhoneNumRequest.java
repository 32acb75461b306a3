/*
 * Sends a phone number and the verification code entered for it to the verify endpoint, together
 * with the cached URS login id and token, and parses the reply into a VerifyCodeResponse whose
 * status string carries the outcome. createSendData builds the GET and createParser supplies the
 * static VerifyCodeParser. That parser falls back to a NetworkResponse with retcode -3 when
 * deserialization returns null.
 */
package com.netease.movie.requests;

import unnamed.Parser;
import unnamed.HttpRequestTask;
import unnamed.NetworkResponse;
import com.common.json.JsonSerializer;
import com.common.net.HttpRequestData;
import com.netease.movie.parser.ResponseParser;
import com.netease.urs.auth.URSAuth;

public class VerifyPhoneNumRequest extends HttpRequestTask{

	private String code;
	private String phoneNum;
	/**
	 * These are String codes with values 0 to 3. Because VerifyCodeResponse.status is also a
	 * String, compare them with equals, as in OK.equals(response.getStatus()), never with ==.
	 */
	public static final String WRONG_CODE = "0";
	public static final String OK = "1";
	public static final String TOO_SHORT = "2";
	public static final String ALREADY = "3";
	public VerifyPhoneNumRequest(String phoneNum, String code) {
		super();
		this.phoneNum= phoneNum;
		this.code = code;
	}
	@Override
	protected HttpRequestData createSendData() {
		String url = NTESMovieRequestData.BASE_URL + NTESMovieRequestData.URL_VERIFY_IS_CODE;
		NTESMovieRequestData rd = new NTESMovieRequestData(url, true);
		rd.setAppUrl(true);
		rd.setGet(true);
		String loginId = URSAuth.getInstance().getCachedID();
		String loginToken = URSAuth.getInstance().getCachedToken();
		rd.addGetParam(NTESMovieRequestData.URL_PARAM_LOGIN_ID, loginId);
		rd.addGetParam(NTESMovieRequestData.URL_PARAM_LOGIN_TOKEN, loginToken);		
		rd.addGetParam(NTESMovieRequestData.URL_PARAM_PHONE, phoneNum);
		rd.addGetParam(NTESMovieRequestData.URL_PARAM_VERIFY_CODE, code);
		return rd;
	}

	@Override
	protected Parser createParser() {
		return new VerifyCodeParser();
	}
	public static class VerifyCodeResponse extends NetworkResponse {
		private String status;

		public String getStatus() {
			return status;
		}

		public void setStatus(String status) {
			this.status = status;
		}
	}
	public static class VerifyCodeParser extends ResponseParser {
		@Override
		protected Parser createParser() {
			return null;
		}

		@Override
		protected NetworkResponse parser(String json) {
			NetworkResponse response = JsonSerializer
					.getInstance().deserialize(json, VerifyCodeResponse.class);
			// A null result yields a plain NetworkResponse rather than a VerifyCodeResponse, so
			// callers must check retcode before casting to read status.
			if (response == null) {
				response = new NetworkResponse();
				response.setRetcode(NetworkResponse.ERR_CODE_JSON_PARSE);
			}
			return response;
		}
	}

}
