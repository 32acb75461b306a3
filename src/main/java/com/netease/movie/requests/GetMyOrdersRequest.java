/*
 * Requests one page of the logged-in user's orders, optionally filtered by order status.
 * createSendData always sends the cached login ID and token, a fixed product ID and a status
 * value, plus a max order ID when one was given. The page size is sent unless it is -1.
 * MyOrderParser deserializes the reply into MyOrdersResponse, which carries the orders, their
 * operations, hasMoreRecord and lastMaxRecordId. Any reply that fails to deserialize becomes a
 * NetworkResponse with retcode -3.
 */
package com.netease.movie.requests;

import unnamed.Parser;
import unnamed.HttpRequestTask;
import unnamed.NetworkResponse;
import com.common.json.JsonSerializer;
import com.common.net.HttpRequestData;
import com.common.util.Tools;
import com.netease.movie.document.Order;
import com.netease.movie.parser.ResponseParser;
import com.netease.urs.auth.URSAuth;

//获取个人订单信息
public class GetMyOrdersRequest extends HttpRequestTask {
	private String maxId;
	private int  orderType = -1; //-1不传
	/**
	 * The default page size is 10. A caller passing -1 to the three-argument constructor drops the
	 * page-size parameter.
	 */
	private int pageSize = 10;

	/**
	 * With no arguments, nothing is sent for max ID, the status is sent empty, and the page size
	 * is 10.
	 */
	public GetMyOrdersRequest() {
	}

	public GetMyOrdersRequest(String maxId) {
		this.maxId = maxId;
	}
	
	public GetMyOrdersRequest(String maxId, int orderType) {
		this.maxId = maxId;
		this.orderType = orderType;
	}
	
	public GetMyOrdersRequest(String maxId,int pageSize,int orderType) {
		this.maxId = maxId;
		this.pageSize = pageSize;
		this.orderType = orderType;
	}

	@Override
	protected HttpRequestData createSendData() {
		String url = NTESMovieRequestData.BASE_ORDER_URL
				+ NTESMovieRequestData.URL_ORDER_LIST;
		NTESMovieRequestData data = new NTESMovieRequestData(url, true);
		data.setAppUrl(true);
		data.setGet(true);
		String loginID = URSAuth.getInstance().getCachedID();
		String loginToken = URSAuth.getInstance().getCachedToken();
		data.addGetParam(NTESMovieRequestData.URL_PARAM_LOGIN_ID, loginID);
		data.addGetParam(NTESMovieRequestData.URL_PARAM_LOGIN_TOKEN, loginToken);
		data.addGetParam(NTESMovieRequestData.URL_PARAM_PRODUCT_ID, "4");
		// The status parameter is always present. When orderType is -1 its value is an empty
		// string; otherwise it is the number as text, for example 3 becomes "3".
		String value = "";
		if (orderType!=-1) {
			value = orderType+"";
		}
		data.addGetParam(NTESMovieRequestData.URL_PARAM_OEDER_STATUS, value);
		// Without a max order ID the parameter is left out.
		if (!Tools.isEmpty(maxId))
			data.addGetParam(NTESMovieRequestData.URL_PARAM_MAX_ORDER_ID,
					"" + maxId);
		if (pageSize!=-1) {
			data.addGetParam(NTESMovieRequestData.URL_PARAM_Page_SIZE, "" + pageSize);
		}
		return data;
	}

	@Override
	protected Parser createParser() {
		return new MyOrderParser();
	}
	
	/**
	 * Filled by the JSON serializer. orderStatus comes back as a String even though the request
	 * sends it as a number.
	 */
	public static class MyOrdersResponse extends NetworkResponse{
		private Order[] orderList;
		private Order.Operation[] operationList;
		private boolean hasMoreRecord;
		private String lastMaxRecordId;
		private String orderStatus;
		public String getOrderStatus() {
			return orderStatus;
		}
		public void setOrderStatus(String orderStatus) {
			this.orderStatus = orderStatus;
		}
		public Order[] getOrderList() {
			return orderList;
		}
		public void setOrderList(Order[] orderList) {
			this.orderList = orderList;
		}
		public Order.Operation[] getOperationList() {
			return operationList;
		}
		public void setOperationList(Order.Operation[] operationList) {
			this.operationList = operationList;
		}
		public boolean isHasMoreRecord() {
			return hasMoreRecord;
		}
		public void setHasMoreRecord(boolean hasMoreRecord) {
			this.hasMoreRecord = hasMoreRecord;
		}
		public String getLastMaxRecordId() {
			return lastMaxRecordId;
		}
		public void setLastMaxRecordId(String lastMaxRecordId) {
			this.lastMaxRecordId = lastMaxRecordId;
		}
	}

	    public static class PaginationInfo {
	        public int currentPage;
	        public int recordPerPage;
	        public int totalPage;
	        public int totalRecord;
	    }

	public static class MyOrderParser extends ResponseParser {

		@Override
		protected Parser createParser() {
			return null;
		}

		/**
		 * Null deserialization becomes a NetworkResponse with retcode -3, so the caller gets a
		 * non-null result.
		 */
		@Override
		protected NetworkResponse parser(String jsonData) {
			NetworkResponse response = null;
			response = JsonSerializer.getInstance().deserialize(jsonData,
					MyOrdersResponse.class);
			if (response == null) {
				response = new NetworkResponse();
				response.setRetcode(NetworkResponse.ERR_CODE_JSON_PARSE);
			}
			return response;
		}
	}
}
