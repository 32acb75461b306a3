/*
 * Requests the logged-in user's coupon list, optionally narrowed to one coupon, group buy, order
 * or status. createSendData sends the cached login ID and token together with the device ID. It
 * adds the optional filters only when they were given. MyCouponParser turns the reply into a
 * MyCouponResponse, which holds the usable and unusable coupon arrays, a usage verdict with its
 * reason, limits and paging data. A reply that fails to deserialize becomes a NetworkResponse with
 * retcode -3.
 */
package com.netease.movie.requests;

import unnamed.Parser;
import unnamed.HttpRequestTask;
import unnamed.NetworkResponse;
import com.common.json.JsonSerializer;
import com.common.net.HttpRequestData;
import com.common.util.DeviceInfo;
import com.common.util.Tools;
import com.netease.movie.context.AppContext;
import com.netease.movie.document.CouponItem;
import com.netease.movie.parser.ResponseParser;
import com.netease.urs.auth.URSAuth;

public class GetMyCouponRequest extends HttpRequestTask {
	public static final int TYPE_TOTAL = 0;
	public static final int TYPE_AVAIALBLE = 2;

	/**
	 * currentPage and pageNum stay at 1 and pageSize at Integer.MAX_VALUE, because no shown code
	 * changes them. Every call therefore asks for page 1 sized to hold all records.
	 */
	private int currentPage = 1; 
	private int pageSize = Integer.MAX_VALUE;
	private int pageNum = 1;
	private int status;
	private String couponId;
	private String groupId;
	private int buyCount;
	private String orderId;

	/**
	 * status should be TYPE_TOTAL (0) or TYPE_AVAIALBLE (2). 0 means no status filter is sent.
	 */
	public GetMyCouponRequest(int staus_) {
		status = staus_;
	}

	public GetMyCouponRequest(int staus_,String couponId_, String groupId_, int buyCount_) {
		status = staus_;
		couponId = couponId_;
		groupId = groupId_;
		buyCount = buyCount_;
	}
	
	public GetMyCouponRequest(int staus_,String orderId_,String couponId_, String groupId_, int buyCount_) {
		status = staus_;
		orderId = orderId_;
		couponId = couponId_;
		groupId = groupId_;
		buyCount = buyCount_;
	}
	
	/**
	 * This constructor leaves status at 0, so no status filter goes out, and orderId stays null,
	 * so no order ID is sent.
	 */
	public GetMyCouponRequest(String couponId_, String groupId_, int buyCount_) {
		couponId = couponId_;
		groupId = groupId_;
		buyCount = buyCount_;
	}

	@Override
	protected HttpRequestData createSendData() {
		String url = NTESMovieRequestData.BASE_URL
				+ NTESMovieRequestData.URL_COUPON_CODE_LIST;
		NTESMovieRequestData data = new NTESMovieRequestData(url);
		data.setAppUrl(true);
		data.setGet(true);
		data.setSecurity(true);
		String login_id = URSAuth.getInstance().getCachedID();
		String login_token = URSAuth.getInstance().getCachedToken();
		data.addGetParam(NTESMovieRequestData.URL_PARAM_LOGIN_ID, login_id);
		data.addGetParam(NTESMovieRequestData.URL_PARAM_LOGIN_TOKEN, login_token);
		// Coupon, group-buy and order IDs are each added only when Tools.isEmpty rejects them.
		// Constructors that omit them send none of these parameters.
		if (!Tools.isEmpty(couponId))
			data.addGetParam(NTESMovieRequestData.URL_PARAM_COUPON_ID, couponId);
		if (!Tools.isEmpty(groupId))
			data.addGetParam(NTESMovieRequestData.URL_PARAM_GROUP_BBUY_ID,
					groupId);
		if (!Tools.isEmpty(orderId))
			data.addGetParam(NTESMovieRequestData.URL_PARAM_ORDER_ID,
					orderId);
		// buyCount is always sent and is 0 when the constructor did not set it.
		data.addGetParam(NTESMovieRequestData.URL_PARAM_BUY_COUNT, ""
				+ buyCount);
		data.addGetParam(NTESMovieRequestData.URL_PARAM_PAGE_NO, "" + pageNum);
		data.addGetParam(NTESMovieRequestData.URL_PARAM_Page_SIZE,  "" + pageSize);
		data.addGetParam(NTESMovieRequestData.URL_PARAM_DEVICE_ID, DeviceInfo.getInstance().getDeviceId(AppContext.getInstance().getContext()));
		
		// The page is sent twice: as the page-number parameter from pageNum, and under the literal
		// key "current_page" from currentPage. Both values are 1.
		data.addGetParam("current_page", ""+currentPage);
		
		// With TYPE_TOTAL (0) the status parameter is left out entirely. With TYPE_AVAIALBLE (2)
		// it goes out as "2".
		if (status != 0)
			data.addGetParam(NTESMovieRequestData.URL_PARAM_COUPON_STATUS,
					"" + status);
		return data;
	}

	@Override
	protected Parser createParser() {
		return new MyCouponParser();
	}

	/**
	 * The JSON serializer fills this class by field name. maxLimiteNum starts at -1 and
	 * isUseLimite is a String, not a boolean.
	 */
	public static class MyCouponResponse extends NetworkResponse {
	    	private String isUseLimite;
	    	private int maxLimiteNum = -1;
	    	
		/**
		 * canUseCode is a String, so callers compare text rather than test a boolean.
		 */
		private String  canUseCode; //	true可以使用优惠券, false不可使用优惠券
		private String canNotUseCodeReason; //	不可使用优惠券的原因
		private CouponItem[] unusableCodeList; // 	不可用的优惠券列表
		private CouponItem[] codeList; //	优惠券列表
		private PaginationInfo paginationInfo; // 	 分页信息
		private boolean hasMore;
		private int nextPageNum;
		
		public String getIsUseLimite() {
			return isUseLimite;
		}

		public void setIsUseLimite(String isUseLimite) {
			this.isUseLimite = isUseLimite;
		}

		public int getMaxLimiteNum() {
			return maxLimiteNum;
		}

		public void setMaxLimiteNum(int maxLimiteNum) {
			this.maxLimiteNum = maxLimiteNum;
		}

		public String getCanUseCode() {
			return canUseCode;
		}

		public void setCanUseCode(String canUseCode) {
			this.canUseCode = canUseCode;
		}

		public String getCanNotUseCodeReason() {
			return canNotUseCodeReason;
		}

		public void setCanNotUseCodeReason(String canNotUseCodeReason) {
			this.canNotUseCodeReason = canNotUseCodeReason;
		}

		public CouponItem[] getUnusableCodeList() {
			return unusableCodeList;
		}

		public void setUnusableCodeList(CouponItem[] unusableCodeList) {
			this.unusableCodeList = unusableCodeList;
		}

		public CouponItem[] getCodeList() {
			return codeList;
		}

		public void setCodeList(CouponItem[] codeList) {
			this.codeList = codeList;
		}

		public PaginationInfo getPaginationInfo() {
			return paginationInfo;
		}

		public void setPaginationInfo(PaginationInfo paginationInfo) {
			this.paginationInfo = paginationInfo;
		}

		public boolean isHasMore() {
			return hasMore;
		}

		public void setHasMore(boolean hasMore) {
			this.hasMore = hasMore;
		}

		public int getNextPageNum() {
			return nextPageNum;
		}

		public void setNextPageNum(int nextPageNum) {
			this.nextPageNum = nextPageNum;
		}

		/**
		 * Holds the page position and totals the server reports for the returned coupon list.
		 */
		public static class PaginationInfo{
			private int currentPage;// 	当前页码
			private int recordPerPage;// 	每页记录数
			private int totalPage;// 	总页数
			private int totalRecord;// 	总记录数
			public int getCurrentPage() {
				return currentPage;
			}
			public void setCurrentPage(int currentPage) {
				this.currentPage = currentPage;
			}
			public int getRecordPerPage() {
				return recordPerPage;
			}
			public void setRecordPerPage(int recordPerPage) {
				this.recordPerPage = recordPerPage;
			}
			public int getTotalPage() {
				return totalPage;
			}
			public void setTotalPage(int totalPage) {
				this.totalPage = totalPage;
			}
			public int getTotalRecord() {
				return totalRecord;
			}
			public void setTotalRecord(int totalRecord) {
				this.totalRecord = totalRecord;
			}
		}
	}

	public static class MyCouponParser extends ResponseParser {

		@Override
		protected Parser createParser() {
			return null;
		}

		/**
		 * A null deserialization result becomes a plain NetworkResponse with retcode -3, so callers
		 * always receive a non-null response.
		 */
		@Override
		protected NetworkResponse parser(String jsonData) {
			NetworkResponse response = null;
			response = JsonSerializer.getInstance().deserialize(jsonData,
					MyCouponResponse.class);
			if (response == null) {
				response = new NetworkResponse();
				response.setRetcode(NetworkResponse.ERR_CODE_JSON_PARSE);
			}
			return response;
		}
	}
}
