/*
 * Builds and parses the coupon confirmation call. The constructor stores the bank code, coupon,
 * cinema, buy count, mobile, code, optional location and optional order id. createSendData turns
 * these into GET parameters on a secured app URL, together with the cached login ID and token.
 * createParser hands the reply to CouponConfirmParser, which deserializes the JSON into
 * CouponConfirmResponse so the order id, bank code, cookie and pay URL reach the caller.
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

public class CouponConfirmRequest extends HttpRequestTask {

	/**
	 * Optional: when null, neither a longitude nor a latitude parameter is sent.
	 */
	private Location mLocation;
	private String coupon_id;
	private String cinema_id;
	private String buy_count;
	private String mobile;
	private String code;
    private String bankcode;
    private String order_id;
	
	/**
	 * The argument order differs from the field order: bank code comes first, the order id last,
	 * and location is the seventh argument. Every other argument is a String, so a caller who
	 * swaps two of them gets no compile error.
	 */
	public CouponConfirmRequest(String bankCode,String couponId, String cinemaId,String buyNum,String mobile,
			String code,Location location,String orderId) {
		super();
		this.mLocation = location;
		cinema_id = cinemaId;
		coupon_id = couponId;
		buy_count = buyNum;
		this.mobile = mobile;
		this.code = code;
        bankcode=bankCode;
        order_id = orderId;
	}
	
	@Override
	protected HttpRequestData createSendData() {
		String mURL = NTESMovieRequestData.BASE_URL
				+ NTESMovieRequestData.URL_ORFER_COUPON_CONFIRM;
		NTESMovieRequestData requestData = new NTESMovieRequestData(mURL);
		requestData.setGet(true);
		requestData.setSecurity(true);
		requestData.setAppUrl(true);
		requestData.addGetParam(NTESMovieRequestData.URL_PARAM_MOBILE_OS_TYPE, "android");
		// 添加登录参数
		String loginId = URSAuth.getInstance().getCachedID();
		String loginToken = URSAuth.getInstance().getCachedToken();
		// The login ID and token are read from URSAuth when createSendData runs, not when the
		// request is constructed, so they reflect the session cached at send time.
		requestData.addGetParam(NTESMovieRequestData.URL_PARAM_LOGIN_ID, loginId);
		requestData.addGetParam(NTESMovieRequestData.URL_PARAM_LOGIN_TOKEN, loginToken);
        requestData.addGetParam(NTESMovieRequestData.URL_PARAM_BANK_CODE, bankcode);
		requestData.addGetParam(NTESMovieRequestData.URL_PARAM_COUPON_ID, coupon_id);
		requestData.addGetParam(NTESMovieRequestData.URL_PARAM_CINEMA_ID, cinema_id);
		requestData.addGetParam(NTESMovieRequestData.URL_PARAM_BUY_COUNT, buy_count);
        requestData.addGetParam(NTESMovieRequestData.URL_PARAM_MOBILE, mobile);
        requestData.addGetParam(NTESMovieRequestData.URL_PARAM_CODE, code);
        //可选参数
        if(mLocation!=null){
            // Coordinates become text through string concatenation, so a longitude of 120.5 is
            // sent as "120.5". Both are added only when a location was given.
            requestData.addGetParam(NTESMovieRequestData.URL_PARAM_LONGITUDE, ""+mLocation.getLongitude());
            requestData.addGetParam(NTESMovieRequestData.URL_PARAM_LATITUDE, ""+mLocation.getLatitude());
        }
        // The order id is added only when Tools.isNotEmpty accepts it, so a null or empty id
        // leaves the parameter out.
        if(Tools.isNotEmpty(order_id)){
            requestData.addGetParam(NTESMovieRequestData.URL_PARAM_ORDER_ID,order_id);
        }
		return requestData;
	
	}
	

	@Override
	protected Parser createParser() {
		// A new parser is created on each call, and its result is what the caller receives for
		// this request.
		return new CouponConfirmParser();
	}
	
	
	/**
	 * Result type of the confirmation call: deserialization fills orderId, bankCode, cookie and
	 * wybPayUrl from the server's JSON.
	 */
	public static class CouponConfirmResponse extends NetworkResponse{
        private String orderId;
        private String bankCode;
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
	
	
	public static class CouponConfirmParser extends ResponseParser{

		@Override
		protected Parser createParser() {
			return null;
		}

		@Override
		protected NetworkResponse parser(String content) {
			JsonSerializer json = JsonSerializer.getInstance();
			// If deserialization yields null, a bare NetworkResponse with retcode -3 is returned
			// instead. Only a non-null result is a CouponConfirmResponse, so callers must check
			// the retcode or the type before casting.
			NetworkResponse response = json.deserialize(content, CouponConfirmResponse.class);
			if (response == null) {
				response = new NetworkResponse();
				response.setRetcode(NetworkResponse.ERR_CODE_JSON_PARSE);
			}
			return response;
		}
		
	}

}
