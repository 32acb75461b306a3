/*
 * Fetches the signed-in user's profile with a GET request and maps the JSON reply onto
 * UserInfoResponse, whose obj field holds a MovieUserInfo. createSendData builds the URL from the
 * user-info base and adds the cached login id, token and a fixed product id. createParser supplies
 * UserInfoParser, which deserializes the reply body. MovieUserInfo is a plain value holder filled
 * by that deserialization.
 */
package com.netease.movie.requests;

import unnamed.Parser;
import unnamed.HttpRequestTask;
import unnamed.NetworkResponse;
import com.common.json.JsonSerializer;
import com.common.net.HttpRequestData;
import com.netease.movie.parser.ResponseParser;
import com.netease.urs.auth.URSAuth;

public class GetUserInfoRequest extends HttpRequestTask{

	@Override
	protected HttpRequestData createSendData() {
		String url = NTESMovieRequestData.BASE_USERINFO_URL
				+ NTESMovieRequestData.URL_CHECK_USER_INFO;
		// Unlike GetUnpaidOrdersRequest, this uses the two-argument constructor and never calls
		// setSecurity.
		NTESMovieRequestData data = new NTESMovieRequestData(url,true);
		data.setAppUrl(true); //应用接口
		data.setGet(true);

		// Credentials are taken from the URSAuth cache when send data is built, so they reflect
		// the login state at that moment.
		String login_id = URSAuth.getInstance().getCachedID();
		String token = URSAuth.getInstance().getCachedToken();

		data.addGetParam(NTESMovieRequestData.URL_PARAM_LOGIN_ID, login_id);
		data.addGetParam(NTESMovieRequestData.URL_PARAM_LOGIN_TOKEN, token);
		// The product id is the literal "4", the same value the unpaid-orders request sends.
		data.addGetParam(NTESMovieRequestData.URL_PARAM_PRODUCT_ID, "4");

		return data;
	}

	@Override
	protected Parser createParser() {
		return new UserInfoParser();
	}
	
	public static class UserInfoParser extends ResponseParser{

		@Override
		protected Parser createParser() {
			return null;
		}

		@Override
		protected NetworkResponse parser(String content) {
			NetworkResponse res = JsonSerializer.getInstance().deserialize(content, UserInfoResponse.class);
			// The -3 fallback is a plain NetworkResponse with no obj. Reading the profile therefore
			// needs an instanceof check on the result first.
			if(res ==null){
				res = new NetworkResponse();
				res.setRetcode(NetworkResponse.ERR_CODE_JSON_PARSE);
			}
			return res;
		}
	}
	
	
	public static class UserInfoResponse extends NetworkResponse{
		/**
		 * Nothing gives obj a default, so it stays null when the reply carries no profile object.
		 */
		private MovieUserInfo obj;

		public MovieUserInfo getObj() {
			return obj;
		}


		public void setObj(MovieUserInfo obj) {
			this.obj = obj;
		}
		
	}
	
	/**
	 * @function 电影用户的vo
	 */
	public static class MovieUserInfo{
		private String accountId;
		private String cookie;
		private String mobile;
		private String bindMobile;
		private String nickName;
		private String headUrl;
		private String offen_cinema_ids;
		/**
		 * Both counts are ints, so they read as 0 when the reply omits them.
		 */
		private int  totalCouponCnt;
		private int totalPointCnt;
		public String getHeadUrl() {
			return headUrl;
		}
		public void setHeadUrl(String headUrl) {
			this.headUrl = headUrl;
		}
		public int getTotalCouponCnt() {
			return totalCouponCnt;
		}
		public void setTotalCouponCnt(int totalCouponCnt) {
			this.totalCouponCnt = totalCouponCnt;
		}
		public int getTotalPointCnt() {
			return totalPointCnt;
		}
		public void setTotalPointCnt(int totalPointCnt) {
			this.totalPointCnt = totalPointCnt;
		}
		public String getBindMobile() {
			return bindMobile;
		}
		public void setBindMobile(String bindMobile) {
			this.bindMobile = bindMobile;
		}
		public String getOffen_cinema_ids() {
			return offen_cinema_ids;
		}
		public void setOffen_cinema_ids(String offen_cinema_ids) {
			this.offen_cinema_ids = offen_cinema_ids;
		}
		public String getAccountId() {
			return accountId;
		}
		public void setAccountId(String accountId) {
			this.accountId = accountId;
		}
		public String getMobile() {
			return mobile;
		}
		public void setMobile(String mobile) {
			this.mobile = mobile;
		}
		public String getNickName() {
			return nickName;
		}
		public void setNickName(String nickName) {
			this.nickName = nickName;
		}
		public String getCookie() {
			return cookie;
		}
		public void setCookie(String cookie) {
			this.cookie = cookie;
		}
		
		
		
		
	}
}
