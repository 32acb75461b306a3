/*
 * Holds one movie order as a mutable bean, with a countdown that tick and resetTime drive and a
 * few checks derived from the stored strings. setTotalTime seeds both totalRemainTime and
 * currentRemainTime. tick then lowers currentRemainTime by one per call, and resetTime recomputes
 * it from totalRemainTime and the wall clock. Order status is kept as a string, and isPaySucessful
 * and canPay only compare it against fixed string codes. The nested groupPwd and TicketInfo arrays
 * carry per-code and per-ticket data, and getNonUsedCodeList and getGroupPwdUnitPrice read the
 * groupPwd array.
 */
package com.netease.movie.document;

import com.common.util.Tools;

import java.text.DecimalFormat;
import java.util.ArrayList;

public class Order {

	/**
	 * Coupon type labels as strings; couponType is stored exactly as given and this class never
	 * checks it against these constants.
	 */
	public static final String COUPON_TYPE_IMAX = "IMAX";

	public static final String COUPON_TYPE_2D_3D = "2D/3D";

	public static final String COUPON_TYPE_3D = "3D";

	public static final String COUPON_TYPE_2D = "2D";

	private boolean partialRefundVaild;

	/**
	 * Integer type codes kept as public constants; no method in this class compares anything
	 * against them.
	 */
	public static final int TYPE_SEAT = 4001;
	public static final int TYPE_COUPON = 4002;
    public static final int TYPE_GROUPBUY = 4005;
	/**
	 * Public and mutable; tick, resetTime and setTotalTime all write it, and getRemainTime returns
	 * it as is.
	 */
	public int currentRemainTime;
	

	/**
	 * Written only by setTotalTime and read by resetTime as the base that elapsed time is
	 * subtracted from, so tick never lowers it.
	 */
	public int totalRemainTime; // 保存初始化的时间

	/**
	 * Both flags start true, and no method in this class reads or changes them; callers set them
	 * directly.
	 */
	public boolean isFoldered = true;
	public boolean isGrouponPswFolder = true;

	/**
	 * Pre-decrements, so the returned value is the new count: with currentRemainTime at 1 it
	 * returns 0, and further calls go negative because nothing stops at zero.
	 */
	public int tick() {
        return --currentRemainTime;
	}

	/**
	 * The literal is on the left of each equals, so a null status yields false instead of an
	 * exception; "100", "2", "102", "101" and "43" count as paid, and anything else, including the
	 * default empty string, does not.
	 */
	public boolean isPaySucessful() {
		String status = getOrderStatus();
		if ("100".equals(status) || "2".equals(status) || "102".equals(status)
				|| "101".equals(status)) {// 已支付
			return true;
		}
	    return "43".equals(status);
	}
	
	/**
	 * True only for status "0" or "9"; a null or empty status gives false.
	 */
	public boolean canPay() {
		return "0".equals(getOrderStatus()) || "9".equals(getOrderStatus());
	}

	/**
	 * Expects preCloseTime on the same millisecond clock as System.currentTimeMillis. Elapsed
	 * milliseconds are cut to whole seconds by long division, multiplied by 15, divided by 14 as a
	 * float, subtracted from totalRemainTime and truncated to a long. Example: totalRemainTime 900
	 * and 14500 ms elapsed gives 14 s, and 14*15/14f = 15.0, so currentRemainTime becomes 885.
	 */
	public void resetTime(long preCloseTime) {
		long now = System.currentTimeMillis();
		long delta = now - preCloseTime;
		// 如果原来总剩余秒数大于0
		if (totalRemainTime > 0) {
			long re = (long) ((totalRemainTime - (delta / 1000) * 15 / 14f));
			// A positive result is stored; when the elapsed time uses up the total,
			// currentRemainTime drops to zero.
			if (re > 0) {
				currentRemainTime = (int) re;
			} else {
				currentRemainTime = 0;
			}
		}
	}

	/**
	 * Narrows the long to int, so values beyond int range wrap. Sets the current count equal to
	 * the new total, which restarts the countdown.
	 */
	public void setTotalTime(long time) {
		totalRemainTime = (int) time;
		currentRemainTime = totalRemainTime;
	}

	public int getRemainTime() {
		return currentRemainTime;
	}
	/**
	 * cinemaId 影院编号.<br>
	 * cinemaName 影院名称<br>
	 * cinemaAddress 影院地址.<br>
	 * cinemaPhone 影院联系电话.<br>
	 * displayTime 场次显示时间<br>
	 * hallName放映厅名称.<br>
	 * seatCount 座位数量. <br>
	 * seatInfo 座位信息. <br>
	 * payAmount 实际支付金额. <br>
	 * paySuccessTime 支付成功时间. <br>
	 * canRebuy 是否可以重新购买 <br>
	 */

	private int productType;
	/**
	 * String fields given an initial empty string return "" rather than null until set; those
	 * without one, such as fetchTicketWay or ticketId, start as null.
	 */
	private String gorderId = "";
	private String canRebuy = "";
	/**
	 * Kept as text; resetTime does not read this field and takes its close time as a separate long
	 * argument.
	 */
	private String preCloseTime = "";
	private String orderId = "";
	private String orderTime = "";
	private String buyAccountId = "";
	private String origin = "";
	private String movieName = "";

	public float getFee() {
		return fee;
	}

	public void setFee(float fee) {
		this.fee = fee;
	}

	private String cinemaName = "";
	private String cinemaAddress = "";
	private String cinemaPhone = "";
	private String hallName = "";
	private String hallType = "";
	private String seatCount = "";
	private String seatInfo = "";
	private String displayTime = "";
	private String paySuccessTime = "";
	private String fetchTicketWay;
	private String fetchTicketWayDesc;

	public String getFetchTicketWayDesc() {
		return fetchTicketWayDesc;
	}

	public void setFetchTicketWayDesc(String fetchTicketWayDesc) {
		this.fetchTicketWayDesc = fetchTicketWayDesc;
	}

	private String ticketId;
	private String ticketPwd;
	private String orderStatus = "";
	private String orderStatusName = "";
	private String payAmount = "";
	private String mobile = "";
	private String msgReSendCnt = ""; // 发送短信次数.
	private String productName = "";
	private float fee;
	private String merchantName;
	private String movieId;
	private String cinemaId;
	private String productUrl;
	/**
	 * Null until set; getNonUsedCodeList and getGroupPwdUnitPrice both treat null as no codes.
	 */
	private groupPwd[] groupPwdList;
	private String cinemaCoord;
	private String ticketMechineLocation;
	private String[] ticketMechineUrlList;
	private String displayEndTime;
    
	/**
	 * 是否可以使用
	 */
	private boolean canUse;
	
	/**
	 * One code with its status string; getNonUsedCodeList keeps the entries whose codeStatus is
	 * "1".
	 */
	public static class groupPwd{
		private String groupPwd;
		private String codeStatus;
		private String statusDesc;
		public String getGroupPwd() {
			return groupPwd;
		}
		public void setGroupPwd(String groupPwd) {
			this.groupPwd = groupPwd;
		}
		public String getCodeStatus() {
			return codeStatus;
		}
		public void setCodeStatus(String codeStatus) {
			this.codeStatus = codeStatus;
		}
		public String getStatusDesc() {
			return statusDesc;
		}
		public void setStatusDesc(String statusDesc) {
			this.statusDesc = statusDesc;
		}
		
	}
	
	private TicketInfo[] ticketInfoList;
	private String hasMoreTicketPwd;

	/**
	 * Holds one ticket's identifier, label, password and machine client string; no method in Order
	 * reads its fields.
	 */
	public static class TicketInfo{
		private String ticketIdName;
		private String ticketId;
		private String ticketPwd;
		public String getTicketIdName() {
			return ticketIdName;
		}
		public void setTicketIdName(String ticketIdName) {
			this.ticketIdName = ticketIdName;
		}
		public String getTicketId() {
			return ticketId;
		}
		public void setTicketId(String ticketId) {
			this.ticketId = ticketId;
		}
		public String getTicketPwd() {
			return ticketPwd;
		}
		public void setTicketPwd(String ticketPwd) {
			this.ticketPwd = ticketPwd;
		}
		public String getTicketMechineClient() {
			return ticketMechineClient;
		}
		public void setTicketMechineClient(String ticketMechineClient) {
			this.ticketMechineClient = ticketMechineClient;
		}
		private String ticketMechineClient;
	}

	public groupPwd[] getGroupPwdList() {
		return groupPwdList;
	}

	public void setGroupPwdList(groupPwd[] groupPwdList) {
		this.groupPwdList = groupPwdList;
	}
	private String ticketCinemaOrderId;
	private boolean supportSendMsg;
	private String productId;
	private boolean isTicketExpired;
	private boolean isShown;
	private String buyCount;
	private boolean successOrderTimeout;
	private String validTimeStr = "";
	private String couponType;

	public String getCinemaId() {
		return cinemaId;
	}

	public void setCinemaId(String cinemaId) {
		this.cinemaId = cinemaId;
	}

	public String getMovieId() {
		return movieId;
	}

	public void setMovieId(String movieId) {
		this.movieId = movieId;
	}

	public boolean isShown() {
		return isShown;
	}

	public void setShown(boolean isShown) {
		this.isShown = isShown;
	}

	/**
	 * setShown and setIsShown write the same field, so either name may be used.
	 */
	public void setIsShown(boolean isShown){
		this.isShown = isShown;
	}


	public String getMerchantName() {
		return merchantName;
	}

	public void setMerchantName(String merchantName) {
		this.merchantName = merchantName;
	}

	public String getFetchTicketWay() {
		return fetchTicketWay;
	}

	public void setFetchTicketWay(String fetchTicketWay) {
		this.fetchTicketWay = fetchTicketWay;
	}

	public String getTicketId() {
		return ticketId;
	}

	public void setTicketId(String ticketId) {
		this.ticketId = ticketId;
	}

	public String getTicketPwd() {
		return ticketPwd;
	}

	public void setTicketPwd(String ticketPwd) {
		this.ticketPwd = ticketPwd;
	}

	public String getTicketCinemaOrderId() {
		return ticketCinemaOrderId;
	}

	public void setTicketCinemaOrderId(String ticketCinemaOrderId) {
		this.ticketCinemaOrderId = ticketCinemaOrderId;
	}

	public boolean isSupportSendMsg() {
		return supportSendMsg;
	}

	public void setSupportSendMsg(boolean supportSendMsg) {
		this.supportSendMsg = supportSendMsg;
	}

	public String getProductId() {
		return productId;
	}

	public void setProductId(String productId) {
		this.productId = productId;
	}

	public boolean isTicketExpired() {
		return isTicketExpired;
	}

	public void setTicketExpired(boolean isTicketExpired) {
		this.isTicketExpired = isTicketExpired;
	}

	/**
	 * Writes the same field as setTicketExpired.
	 */
	public void setIsTicketExpired(boolean isTicketExpired) {
		this.isTicketExpired = isTicketExpired;
	}

	private boolean check;

	public boolean isCheck() {
		return check;
	}

	public void setCheck(boolean check) {
		this.check = check;
	}

    public String getBuyCount() {
		return buyCount;
	}

	public void setBuyCount(String buyCount) {
		this.buyCount = buyCount;
	}

	public boolean isSuccessOrderTimeout() {
		return successOrderTimeout;
	}

	public void setSuccessOrderTimeout(boolean successOrderTimeout) {
		this.successOrderTimeout = successOrderTimeout;
	}

	public String getValidTimeStr() {
		return validTimeStr;
	}

	public void setValidTimeStr(String validTimeStr) {
		this.validTimeStr = validTimeStr;
	}

	public String getProductName() {
		return productName;
	}

	public void setProductName(String productName) {
		this.productName = productName;
	}

	public int getProductType() {
		return productType;
	}

	public void setProductType(int productType) {
		this.productType = productType;
	}

	public String getGorderId() {
		return gorderId;
	}

	public void setGorderId(String gorderId) {
		this.gorderId = gorderId;
	}

	public String getCanRebuy() {
		return canRebuy;
	}

	public void setCanRebuy(String canRebuy) {
		this.canRebuy = canRebuy;
	}

	public String getPreCloseTime() {
		return preCloseTime;
	}

	public void setPreCloseTime(String preCloseTime) {
		this.preCloseTime = preCloseTime;
	}

	public String getOrderId() {
		return orderId;
	}

	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}

	public String getOrderTime() {
		return orderTime;
	}

	public void setOrderTime(String orderTime) {
		this.orderTime = orderTime;
	}

	public String getBuyAccountId() {
		return buyAccountId;
	}

	public void setBuyAccountId(String buyAccountId) {
		this.buyAccountId = buyAccountId;
	}

	public String getOrigin() {
		return origin;
	}

	public void setOrigin(String origin) {
		this.origin = origin;
	}

	public String getMovieName() {
		return movieName;
	}

	public void setMovieName(String movieName) {
		this.movieName = movieName;
	}

	public String getCinemaName() {
		return cinemaName;
	}

	public void setCinemaName(String cinemaName) {
		this.cinemaName = cinemaName;
	}

	public String getCinemaAddress() {
		return cinemaAddress;
	}

	public void setCinemaAddress(String cinemaAddress) {
		this.cinemaAddress = cinemaAddress;
	}

	public String getCinemaPhone() {
		return cinemaPhone;
	}

	public void setCinemaPhone(String cinemaPhone) {
		this.cinemaPhone = cinemaPhone;
	}

	public String getHallName() {
		return hallName;
	}

	public void setHallName(String hallName) {
		this.hallName = hallName;
	}

	public String getHallType() {
		return hallType;
	}

	public void setHallType(String hallType) {
		this.hallType = hallType;
	}

	public String getSeatCount() {
		return seatCount;
	}

	public void setSeatCount(String seatCount) {
		this.seatCount = seatCount;
	}

	public String getSeatInfo() {
		return seatInfo;
	}

	public void setSeatInfo(String seatInfo) {
		this.seatInfo = seatInfo;
	}

	public String getDisplayTime() {
		return displayTime;
	}

	public void setDisplayTime(String displayTime) {
		this.displayTime = displayTime;
	}

	public String getOrderStatus() {
		return orderStatus;
	}

	public void setOrderStatus(String orderStatus) {
		this.orderStatus = orderStatus;
	}

	public String getOrderStatusName() {
		return orderStatusName;
	}

	public void setOrderStatusName(String orderStatusName) {
		this.orderStatusName = orderStatusName;
	}

	public String getPayAmount() {
		return payAmount;
	}

	public void setPayAmount(String payAmount) {
		this.payAmount = payAmount;
	}

	public String getPaySuccessTime() {
		return paySuccessTime;
	}

	public void setPaySuccessTime(String paySuccessTime) {
		this.paySuccessTime = paySuccessTime;
	}
	
	

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public String getMsgReSendCnt() {
		return msgReSendCnt;
	}

	public void setMsgReSendCnt(String msgReSendCnt) {
		this.msgReSendCnt = msgReSendCnt;
	}

	// 测试订单数据
	public static Order[] getTestOne() {
		// Fills four separate Order instances with identical fixed values; only the listed fields
		// are set, and the rest keep their defaults.
		Order[] array = new Order[4];
		for (int i = 0; i < array.length; i++) {
			Order one = new Order();
			one.setMovieName("二次曝光(假数据)");
			one.setCinemaName("UME国际影城(安贞店)");
			one.setOrderStatusName("未付款");
			one.setPreCloseTime("2012-12-18 21:10:06");

			one.setOrderId("20121019ORDER002");
			one.setOrderTime("2012-10-18 10:06");
			one.setOrigin("10");
			one.setHallName("第7放映厅");
			one.setSeatInfo("03:07|03:08");
			one.setPaySuccessTime("2012-10-18 10:20");

			array[i] = one;
		}
		return array;
	}

	/**
	 * Standalone holder of a status, code and url string; it has no link to the enclosing Order's
	 * fields.
	 */
	public static class Operation {

		private String orderStatus;
		private String code;
		private String url;

		public String getOrderStatus() {
			return orderStatus;
		}

		public void setOrderStatus(String orderStatus) {
			this.orderStatus = orderStatus;
		}

		public String getCode() {
			return code;
		}

		public void setCode(String code) {
			this.code = code;
		}

		public String getUrl() {
			return url;
		}

		public void setUrl(String url) {
			this.url = url;
		}

	}
	/**
	 * Returns a new list on each call; the list is empty when groupPwdList is null.
	 */
	public ArrayList<String> getNonUsedCodeList(){
		ArrayList<String> codeList = new ArrayList<String>();
		if (getGroupPwdList() == null) {
			return codeList;
		}
		for (groupPwd pwd:getGroupPwdList()){
			// Calls equals on codeStatus, so every entry must have a non-null status; entries with
			// any value other than "1" are left out, and a repeated code is added once per entry.
			if(pwd.getCodeStatus().equals("1")){
				codeList.add(pwd.getGroupPwd());
			}
		}
		return codeList;
	}

	public TicketInfo[] getTicketInfoList() {
		return ticketInfoList;
	}

	public void setTicketInfoList(TicketInfo[] ticketInfoList) {
		this.ticketInfoList = ticketInfoList;
	}

	public String getHasMoreTicketPwd() {
		return hasMoreTicketPwd;
	}

	public void setHasMoreTicketPwd(String hasMoreTicketPwd) {
		this.hasMoreTicketPwd = hasMoreTicketPwd;
	}

	/**
	 * Splits payAmount evenly over the number of codes, then rounds to one decimal by formatting
	 * with "#.0" and parsing the text back; DecimalFormat rounds half-even by default. Example:
	 * payAmount "100" with 3 codes gives 33.333..., formatted as "33.3" and returned as 33.3. A
	 * null or empty code list returns 0.
	 */
	public float getGroupPwdUnitPrice(){
		float totalPrice = 0;
		if (getGroupPwdList() != null && getGroupPwdList().length > 0){
			int length = getGroupPwdList().length;
			totalPrice = Tools.strToFloat(getPayAmount())/length;
			totalPrice = Tools.strToFloat(new DecimalFormat("#.0").format(totalPrice));
		}
		return totalPrice;
		
	}
	public String getCinemaCoord() {
		return cinemaCoord;
	}

	public void setCinemaCoord(String cinemaCoord) {
		this.cinemaCoord = cinemaCoord;
	}

	public String getTicketMechineLocation() {
		return ticketMechineLocation;
	}

	public void setTicketMechineLocation(String ticketMechineLocation) {
		this.ticketMechineLocation = ticketMechineLocation;
	}

	public String[] getTicketMechineUrlList() {
		return ticketMechineUrlList;
	}

	public void setTicketMechineUrlList(String[] ticketMechineUrlList) {
		this.ticketMechineUrlList = ticketMechineUrlList;
	}

	public String getDisplayEndTime() {
		return displayEndTime;
	}

	public void setDisplayEndTime(String displayEndTime) {
		this.displayEndTime = displayEndTime;
	}

	public boolean getCanUse() {
		return canUse;
	}

	public void setCanUse(boolean canUse) {
		this.canUse = canUse;
	}

	public String getProductUrl() {
		return productUrl;
	}

	public void setProductUrl(String productUrl) {
		this.productUrl = productUrl;
	}

	public boolean getPartialRefundVaild() {
		return partialRefundVaild;
	}

	public void setPartialRefundVaild(boolean partialRefundVaild) {
		this.partialRefundVaild = partialRefundVaild;
	}

	public String getCouponType() {
		return couponType;
	}

	public void setCouponType(String couponType) {
		this.couponType = couponType;
	}

}
