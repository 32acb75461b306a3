/*
 * Queries the user's status for the activity whose id is passed at construction, using the
 * URL_YAOYIYAO_CHECK_AUTH endpoint. createSendData sends the cached login id and token, a fixed
 * product id and the activity id. CheckUserAwardParser maps the JSON reply onto
 * CheckUserAwardResponse, whose authResult is a UserAwardResult holding the prize list, a
 * remaining count and several status strings. PrizeItem and UserAwardResult are plain holders with
 * no-argument constructors and setters, filled from the parsed reply.
 */
package com.netease.movie.requests;

import unnamed.Parser;
import unnamed.HttpRequestTask;
import unnamed.NetworkResponse;
import com.common.json.JsonSerializer;
import com.common.net.HttpRequestData;
import com.netease.movie.parser.ResponseParser;
import com.netease.urs.auth.URSAuth;

public class CheckUserAwardStatusRequest extends HttpRequestTask {
	private String activityID;

	public CheckUserAwardStatusRequest(String actID) {
		activityID = actID;
	}

	@Override
	protected HttpRequestData createSendData() {
		String rurl = NTESMovieRequestData.BASE_URL + NTESMovieRequestData.URL_YAOYIYAO_CHECK_AUTH;
		NTESMovieRequestData requestData = new NTESMovieRequestData(rurl, true);
		requestData.setAppUrl(true);
		requestData.setGet(true);

		String id = URSAuth.getInstance().getCachedID();
		String token = URSAuth.getInstance().getCachedToken();

		requestData.addGetParam(NTESMovieRequestData.URL_PARAM_LOGIN_ID, id);
		requestData.addGetParam(NTESMovieRequestData.URL_PARAM_LOGIN_TOKEN, token);
		// The product id is a fixed string literal rather than a field, so every instance sends
		// the same value.
		requestData.addGetParam(NTESMovieRequestData.URL_PARAM_PRODUCT_ID, "4");
		requestData.addGetParam(NTESMovieRequestData.URL_PARAM_ACTIVITY_ID, activityID);

		return requestData;
	}

	@Override
	protected Parser createParser() {
		return new CheckUserAwardParser();
	}

	/**
	 * Holds one prize entry; id, name, status and desc are all kept as strings.
	 */
	public static class PrizeItem {
		private String id;
		private String name;
		private String status;
		private String desc;

		public PrizeItem() {
		}

		public String getId() {
			return id;
		}

		public void setId(String id) {
			this.id = id;
		}

		public String getName() {
			return name;
		}

		public void setName(String name) {
			this.name = name;
		}

		public String getStatus() {
			return status;
		}

		public void setStatus(String status) {
			this.status = status;
		}

		public String getDesc() {
			return desc;
		}

		public void setDesc(String desc) {
			this.desc = desc;
		}
	}

	public static class UserAwardResult {
		private PrizeItem[] prizes;
		/**
		 * remainCount is a primitive int, so it stays 0 when never set. The string flags such as
		 * drawStatus, isAuthorized and authType stay null in that case.
		 */
		private int remainCount;
		private String drawStatus;
		private String isAuthorized;
		private String isWeiboForwarded;
		private String authType;
		private String msg;

		public UserAwardResult() {
		}

		public PrizeItem[] getPrizes() {
			return prizes;
		}

		public void setPrizes(PrizeItem[] prizes) {
			this.prizes = prizes;
		}

		public String getDrawStatus() {
			return drawStatus;
		}

		public void setDrawStatus(String drawStatus) {
			this.drawStatus = drawStatus;
		}

		public String getIsAuthorized() {
			return isAuthorized;
		}

		public void setIsAuthorized(String isAuthorized) {
			this.isAuthorized = isAuthorized;
		}

		public String getIsWeiboForwarded() {
			return isWeiboForwarded;
		}

		public void setIsWeiboForwarded(String isWeiboForwarded) {
			this.isWeiboForwarded = isWeiboForwarded;
		}

		public String getMsg() {
			return msg;
		}

		public void setMsg(String msg) {
			this.msg = msg;
		}

		public int getRemainCount() {
			return remainCount;
		}

		public void setRemainCount(int remainCount) {
			this.remainCount = remainCount;
		}

		public String getAuthType() {
			return authType;
		}

		public void setAuthType(String authType) {
			this.authType = authType;
		}
	}

	public static class CheckUserAwardResponse extends NetworkResponse {
		private UserAwardResult authResult;

		public UserAwardResult getAuthResult() {
			return authResult;
		}

		public void setAuthResult(UserAwardResult authResult) {
			this.authResult = authResult;
		}
	}

	public static class CheckUserAwardParser extends ResponseParser {

		@Override
		protected Parser createParser() {
			return null;
		}

		@Override
		protected NetworkResponse parser(String str) {
			NetworkResponse response = JsonSerializer.getInstance().deserialize(str,
					CheckUserAwardResponse.class);
			// A null from the deserializer becomes a plain NetworkResponse with retcode -3, which is
			// not a CheckUserAwardResponse, so callers must check the type before casting to read
			// authResult.
			if (response == null) {
				NetworkResponse res = new NetworkResponse();
				res.setRetcode(NetworkResponse.ERR_CODE_JSON_PARSE);
				return res;
			}
			return response;
		}
	}

}
