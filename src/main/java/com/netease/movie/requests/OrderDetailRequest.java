/*
 * Fetches the details of one order. createSendData builds a GET to the order base URL carrying the
 * cached login ID and token plus the order id. OrderDetailParser turns the JSON reply into an
 * OrderDetailResponse that holds an Order. The login values are read from URSAuth each time the
 * send data is built, so they match whatever is cached at that moment.
 */
package com.netease.movie.requests;

import unnamed.Parser;
import unnamed.HttpRequestTask;
import unnamed.NetworkResponse;
import com.common.json.JsonSerializer;
import com.common.net.HttpRequestData;
import com.netease.common.sns.weibo2.request.ResponseParser;
import com.netease.movie.document.Order;
import com.netease.urs.auth.URSAuth;

public class OrderDetailRequest extends HttpRequestTask {

	/**
	 * Sent as the gorder id query parameter; it is stored as given, null included.
	 */
	private String gorder_id;

	public OrderDetailRequest(String gorder_id) {
		this.gorder_id = gorder_id;
	}
	
	@Override
	protected HttpRequestData createSendData() {
		String url = NTESMovieRequestData.BASE_ORDER_URL + NTESMovieRequestData.URL_QUERY_ORDER_DETAIL;
		NTESMovieRequestData data = new NTESMovieRequestData(url, true);
		data.setAppUrl(true);
		data.setGet(true);
       
		String loginId = URSAuth.getInstance().getCachedID();
		String token   = URSAuth.getInstance().getCachedToken();
		data.addGetParam(NTESMovieRequestData.URL_PARAM_LOGIN_ID, loginId);
		data.addGetParam(NTESMovieRequestData.URL_PARAM_LOGIN_TOKEN, token);
		data.addGetParam(NTESMovieRequestData.URL_PARAM_GORDERID, gorder_id);
		
		return data;
	}

	@Override
	protected Parser createParser() {
		return new OrderDetailParser();
	}
	
	
	static public class OrderDetailResponse extends NetworkResponse {
		private Order order;

		public Order getOrder() {
			return order;
		}

		public void setOrder(Order order) {
			this.order = order;
		}
	}
	
	
	/**
	 * This is a non-static inner class, so it can only be created through an OrderDetailRequest
	 * instance, as createParser does.
	 */
	class OrderDetailParser extends ResponseParser{

		@Override
		protected Parser createParser() {
			return null;
		}
		
		@Override
		protected NetworkResponse parser(String content) {
			NetworkResponse response = JsonSerializer.getInstance().deserialize(content, OrderDetailResponse.class);
			// If the deserializer returns null, a plain NetworkResponse with retcode -3 replaces it,
			// so this parser never returns null. That fallback is not an OrderDetailResponse, so
			// check the type before casting.
			if ( response == null ) {
				response = new NetworkResponse();
				response.setRetcode(NetworkResponse.ERR_CODE_JSON_PARSE);
			}
			return response;
		}
	}
	
}
