/*
 * Closes an unpaid order with a GET request, security option on, that carries the order id, an
 * optional hidden value and the current login credentials, and maps the reply into
 * CancelUnpaidOrderResponse. The order id and hidden value can be changed through the setters at
 * any time before the request data is built, because createSendData reads the fields then.
 */
package com.netease.movie.requests;

import com.common.log.Log;
import com.netease.movie.parser.ResponseParser;

import unnamed.AccountManager;
import unnamed.HttpRequestTask;
import unnamed.JsonHelper;
import unnamed.NetworkResponse;
import unnamed.Parser;
import com.common.net.HttpRequestData;

// 关闭未支付订单
public class CancelUnpaidOrderRequest extends HttpRequestTask {

	private String order_id;
	private String hidden;

	public String getOrder_id() {
		return order_id;
	}

	public void setOrder_id(String order_id) {
		this.order_id = order_id;
	}

	public String getHidden() {
		return hidden;
	}

	public void setHidden(String hidden) {
		this.hidden = hidden;
	}

	public CancelUnpaidOrderRequest(String order_id, String hidden) {
		this.order_id = order_id;
		this.hidden = hidden;
	}

	@Override
	protected HttpRequestData createSendData() {
		String url = NTESMovieRequestData.BASE_URL + NTESMovieRequestData.URL_Cancel_Unpaid_Order;
		NTESMovieRequestData requestData = new NTESMovieRequestData(url);
		requestData.setGet(true);
		requestData.setSecurity(true);
		requestData.setAppUrl(true);
		requestData.addGetParam("order_id", order_id);
		// The hidden value is left out only when it is null; an empty string is still sent.
		if (hidden != null)
			requestData.addGetParam("hidden", hidden);
		String loginId = AccountManager.getInstance().getLoginId();
		String loginToken = AccountManager.getInstance().getLoginToken();
		requestData.addGetParam(NTESMovieRequestData.URL_PARAM_LOGIN_ID, loginId);
		requestData.addGetParam(NTESMovieRequestData.URL_PARAM_LOGIN_TOKEN, loginToken);
		return requestData;
	}

	@Override
	protected Parser createParser() {
		return new CancelUnpaidOrderParser();
	}

	public static class CancelUnpaidOrderParser extends ResponseParser {

		@Override
		protected Parser createParser() {
			return null;
		}

		@Override
		protected NetworkResponse parser(String json) {
			Log.info("json", "json= " + json);
			NetworkResponse response = JsonHelper.getInstance().fromJson(json,
					CancelUnpaidOrderResponse.class);

			if (response == null) {

				// Unlike the sibling parsers, the fallback keeps the CancelUnpaidOrderResponse
				// type, so a cast succeeds and only the JSON-parse retcode marks the failure.
				response = new CancelUnpaidOrderResponse();
				response.setRetcode(NetworkResponse.ERR_CODE_JSON_PARSE);
			}

			return response;
		}
	}

	public static class CancelUnpaidOrderResponse extends NetworkResponse {

	}
}
