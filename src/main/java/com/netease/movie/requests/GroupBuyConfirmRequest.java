/*
 * Confirms a group-buy purchase and reads back a GroupBuyPayResponse carrying an order id, bank
 * code, cookie and pay URL. The request sends the deal id, count, mobile, code and bank code, plus
 * cached login credentials, the device OS type and an optional location and order id. All inputs
 * are fixed at construction. createSendData turns them into query parameters each time it runs,
 * and createParser returns the parser for the reply.
 */
package com.netease.movie.requests;

import android.location.Location;

import unnamed.Parser;
import unnamed.HttpRequestTask;
import unnamed.NetworkResponse;
import com.common.json.JsonSerializer;
import com.common.net.HttpRequestData;
import com.common.util.Tools;
import com.netease.movie.parser.ResponseParser;
import com.netease.urs.auth.URSAuth;

public class GroupBuyConfirmRequest extends HttpRequestTask{
	private String id;
	private String count;
	private String mobile;
	private String code;
	private String bankCode;
	private String order_id;

	private Location mLocation;
    /**
     * The argument order is id, count, code, bankCode, mobile, location, order_id, which differs
     * from the field order. Callers must pass code before mobile. location may be null.
     */
    public GroupBuyConfirmRequest(String id,String count,String code,String bankCode,String mobile,Location location,String order_id){
    	this.id=id;
    	this.count =count;
    	this.code =code;
    	this.bankCode =bankCode;
    	this.mobile=mobile;
    	this.mLocation =location;
    	this.order_id =order_id;
    }
	@Override
	protected HttpRequestData createSendData() {
		String url = NTESMovieRequestData.BASE_URL
				+ NTESMovieRequestData.URL_ORDER_GROUP_CONFIRM;
		NTESMovieRequestData data = new NTESMovieRequestData(url);
		data.setGet(true);
		data.setSecurity(true);
		data.setAppUrl(true);
		data.addGetParam(NTESMovieRequestData.URL_PARAM_GROUP_BUY_ID, id);
		data.addGetParam(NTESMovieRequestData.URL_PARAM_BUY_COUNT, count);
		data.addGetParam(NTESMovieRequestData.URL_PARAM_MOBILE, mobile);
		data.addGetParam(NTESMovieRequestData.URL_PARAM_CODE, code);
		data.addGetParam(NTESMovieRequestData.URL_PARAM_BANK_CODE,bankCode);
		
		String login_id = URSAuth.getInstance().getCachedID();
		String token = URSAuth.getInstance().getCachedToken();

		data.addGetParam(NTESMovieRequestData.URL_PARAM_LOGIN_ID, login_id);
		data.addGetParam(NTESMovieRequestData.URL_PARAM_LOGIN_TOKEN, token);
	
		// The OS type is always the fixed string "android".
		data.addGetParam(NTESMovieRequestData.URL_PARAM_MOBILE_OS_TYPE,"android");
		
		// Coordinates are sent only when a Location was given, each as its double turned into
		// text. For example, a longitude of 120.5 becomes "120.5".
		if(mLocation !=null){
		    data.addGetParam(NTESMovieRequestData.URL_PARAM_LONGITUDE, mLocation.getLongitude()+"");
			data.addGetParam(NTESMovieRequestData.URL_PARAM_LATITUDE, mLocation.getLatitude()+"");
		}
		//order_id 可选
		
		if(Tools.isNotEmpty(order_id)){
			// order_id is added only when Tools.isNotEmpty accepts it. Otherwise the key is absent
			// from the request.
			data.addGetParam(NTESMovieRequestData.URL_PARAM_ORDER_ID, order_id);
		}
		return data;
	}

	@Override
	protected Parser createParser() {
		return new GroupBuyPayParser();
	}

	public static class GroupBuyPayParser extends ResponseParser{

		@Override
		protected Parser createParser() {
			return null;
		}

		@Override
		protected NetworkResponse parser(String content) {
			// A null result becomes a plain NetworkResponse with retcode -3. That object has none of
			// the pay fields, so check the type before reading orderId or wybPayUrl.
			NetworkResponse res = JsonSerializer.getInstance().deserialize(content, GroupBuyPayResponse.class);
			if(res ==null){
				res = new NetworkResponse();
				res.setRetcode(NetworkResponse.ERR_CODE_JSON_PARSE);
			}
			return res;
		}
		
	}
	
	
	public static class GroupBuyPayResponse extends NetworkResponse{
		private String cookie;
		private String orderId;
		private String bankCode;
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
