/*
 * Builds an authenticated GET request for the signed-in user's unpaid orders and turns the JSON
 * reply into an UnpaidOrderResponse. createSendData assembles the URL and query parameters, and
 * createParser returns the nested parser that deserializes the reply body.
 */
package com.netease.movie.requests;

import unnamed.Parser;
import unnamed.HttpRequestTask;
import unnamed.NetworkResponse;
import com.common.json.JsonSerializer;
import com.common.net.HttpRequestData;
import com.netease.movie.parser.ResponseParser;
import com.netease.urs.auth.URSAuth;

public class GetUnpaidOrdersRequest extends HttpRequestTask{

	@Override
	protected HttpRequestData createSendData() {
		String url = NTESMovieRequestData.BASE_ORDER_URL
				+ NTESMovieRequestData.URL_ORDER_UNPAID;
		NTESMovieRequestData data = new NTESMovieRequestData(url);
		data.setAppUrl(true); //应用接口
		data.setGet(true);
		data.setSecurity(true);

		// The login id and token are read from the URSAuth cache each time the send data is built,
		// not when the request object is created.
		String login_id = URSAuth.getInstance().getCachedID();
		String token = URSAuth.getInstance().getCachedToken();
		data.addGetParam(NTESMovieRequestData.URL_PARAM_LOGIN_ID, login_id);
		data.addGetParam(NTESMovieRequestData.URL_PARAM_LOGIN_TOKEN, token);
		data.addGetParam(NTESMovieRequestData.URL_PARAM_PRODUCT_ID, "4");
		return data;
	}

	@Override
	protected Parser createParser() {
		return new UnpaidOrdersParser();
	}

	public static class UnpaidOrdersParser extends ResponseParser{

		@Override
		protected Parser createParser() {
			return null;
		}

		@Override
		protected NetworkResponse parser(String content) {
			NetworkResponse res = JsonSerializer.getInstance().deserialize(content, UnpaidOrderResponse.class);
			// When deserialize returns null, a plain NetworkResponse with retcode -3 takes its place.
			// Callers always get a non-null result, but must check its type before casting to
			// UnpaidOrderResponse.
			if(res ==null){
				res = new NetworkResponse();
				res.setRetcode(NetworkResponse.ERR_CODE_JSON_PARSE);
			}
			return res;
		}
	}

	
	public static class UnpaidOrderResponse extends NetworkResponse{

		private int[]cntList;
		private int cnt;
		public int[] getCntList() {
			return cntList;
		}

		public void setCntList(int[] cntList) {
			this.cntList = cntList;
		}

		public int getCnt() {
			return cnt;
		}

		public void setCnt(int cnt) {
			this.cnt = cnt;
		}

	}
}
