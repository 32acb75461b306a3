/*
 * Submits payment for an order. createSendData builds a secured GET carrying the order id, mobile,
 * bank code, code value and cached login ID and token. It adds the device coordinates only when a
 * Location was given. OrderPayParser maps the JSON reply onto an OrderPayResponse, which holds a
 * bank code, an order id, a cookie and a pay URL.
 */
package com.netease.movie.requests;

import android.location.Location;

import unnamed.Parser;
import unnamed.HttpRequestTask;
import unnamed.NetworkResponse;
import com.common.json.JsonSerializer;
import com.common.net.HttpRequestData;
import com.netease.movie.parser.ResponseParser;
import com.netease.urs.auth.URSAuth;

public class OrderPayRequest extends HttpRequestTask {
	private String order_id;
	private String mobile;
	private String code;
	private String bankcode;
	/**
	 * This field is optional; when it is null, the longitude and latitude parameters are left out
	 * entirely.
	 */
	private Location mLocation;
	
	public OrderPayRequest(String order_id, String mobile, String code, String bankcode, Location location){
		this.order_id = order_id;
		this.mobile = mobile;
		this.code = code;
		this.bankcode = bankcode;
		this.mLocation = location;
	}

	@Override
	protected HttpRequestData createSendData() {
		String url = NTESMovieRequestData.BASE_URL + NTESMovieRequestData.URL_ORDER_PAY;
		NTESMovieRequestData data = new NTESMovieRequestData(url);
		
		data.setGet(true);
		data.setSecurity(true);
		data.setAppUrl(true);
		data.addGetParam(NTESMovieRequestData.URL_PARAM_MOBILE, mobile);
		data.addGetParam(NTESMovieRequestData.URL_PARAM_ORDER_ID, order_id);
		data.addGetParam(NTESMovieRequestData.URL_PARAM_BANK_CODE, bankcode);
		String loginId = URSAuth.getInstance().getCachedID();
		String token   = URSAuth.getInstance().getCachedToken();
		data.addGetParam(NTESMovieRequestData.URL_PARAM_LOGIN_ID, loginId);
		data.addGetParam(NTESMovieRequestData.URL_PARAM_LOGIN_TOKEN, token);
		data.addGetParam(NTESMovieRequestData.URL_PARAM_CODE, code);
		if ( mLocation != null ) {
			// The coordinates become text by string concatenation, so they go out in Java's
			// default double format; for example, 120.5 is sent as "120.5".
			data.addGetParam(NTESMovieRequestData.URL_PARAM_LONGITUDE, mLocation.getLongitude() + "");
			data.addGetParam(NTESMovieRequestData.URL_PARAM_LATITUDE,  mLocation.getLatitude()  + "");
		}
		
		return data;
	}
	@Override
	protected Parser createParser() {
		return new OrderPayParser();
	}
	
    /**
     * createParser here returns null; the JSON mapping is done directly in parser(String). The
     * class is static, so it can be built without an OrderPayRequest.
     */
    static public class OrderPayParser extends ResponseParser{
		
		@Override
		protected Parser createParser() {
			return null;
		}
		
		@Override
		protected NetworkResponse parser(String content) {
			NetworkResponse response = JsonSerializer.getInstance().deserialize(content, OrderPayResponse.class);
			// When the content cannot be deserialized, this falls back to a NetworkResponse with
			// retcode -3, so the result is never null. The fallback is not an OrderPayResponse, so
			// callers must check the type before casting.
			if ( response == null ) {
				response = new NetworkResponse();
				response.setRetcode(NetworkResponse.ERR_CODE_JSON_PARSE);
			}
			return response;
		}
	}
	
	/**
	 * None of these fields has a default, so any value the reply does not supply stays null.
	 */
	static public class OrderPayResponse extends NetworkResponse {
		private String bankCode;
		private String orderId;
		private String cookie;
		private String wybPayUrl;
		public String getBankCode() {
			return bankCode;
		}
		public void setBankCode(String bankCode) {
			this.bankCode = bankCode;
		}
		public String getOrderId() {
			return orderId;
		}
		public void setOrderId(String orderId) {
			this.orderId = orderId;
		}
		public String getCookie() {
			return cookie;
		}
		public void setCookie(String cookie) {
			this.cookie = cookie;
		}
		public String getWybPayUrl() {
			return wybPayUrl;
		}
		public void setWybPayUrl(String wybPayUrl) {
			this.wybPayUrl = wybPayUrl;
		}
	}
}
