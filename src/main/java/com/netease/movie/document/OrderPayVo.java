/*
 * Holds the data for one ticket order at payment time: coupon availability and limits, the seat
 * lock result, order-detail display fields and locally kept prices. Every value goes in and out
 * through plain getters and setters. No accessor validates or derives anything; each setter stores
 * its argument as given. Until set, each field keeps its Java default of null, 0, 0.0f or false.
 * Some amounts and times are kept as text and others as numbers, so callers decide how to parse
 * and format them.
 */
package com.netease.movie.document;

/**
 * The class declares no constructor, so instances come from the implicit no-argument one and are
 * filled field by field afterwards.
 */
public class OrderPayVo {
	/**
	 * These public static final ints are compile-time constants that other code reads through the
	 * class name without an instance; no field here stores a partner type.
	 */
	public static final int PARTER_TYPE_WANGPIAO = 100;
	public static final int PARTER_TYPE_GEWALA = 101;
	private String code; // 相关的可用券code
	private int freeCount;// 相关的可用免费券数量
	private float codeAmount; // 满减优惠券最多可优惠的金额
	/**
	 * Defaults to false, so a new object reports that codes cannot be used even when no reason has
	 * been set.
	 */
	private boolean canUseCode; // 是否可使用券
	private String canNotUseCodeReason; // 不可使用券的原因
	private String orderId; // 订单id,用于支付时调用
	private GroupBuyItem groupBuyItem;//团购数据

	private String productName;// 关联商品name
	private String productId;// 关联商品id
	/**
	 * An int defaulting to 0, so an unset type reads the same as a type coded 0.
	 */
	private int productType;	
	private boolean lockCode;// 相关的锁座券
	private String cinemaId;// 信息的cinemaid
	private String expireDate; // 相关券码到期时间
	// 座位锁定后返回数据
	private float fee; // 座位费用
	private String showEndTime; // 座位有效的时间
	/**
	 * The same validity window is kept twice, as text in showEndTime and as a long here; nothing
	 * in this class keeps the two in step, so a caller must set both.
	 */
	private long preCloseTime; // 座位有效的时间
	private String lock_flag_id; // lock_flag_id

	// 订单详情字段
	private String ticketId; // 订单ticket_id
	private String orderSeatInfo; // 分割过的订单座位信息
	// 本地
	private boolean localIsWap; // 本地数据
	private String localListPrice; // 本地数据：原价
	private String localPrice; // 本地数据：现价
	private String hallName; // 影厅名
	private int localSource;  // 2:m版

	private String movieName;
	private String cinemaName;
	private String isImax;
	private String dimensional;
	private String showTime;
	private String displaySeatInfo; // 订单详情中的座位信息
	private int buyCount; // 购票张数
	private String displayGorderId; // 订单详情displayGorderId
	private String language; // 电影语言版本
	private boolean isUsingCode;
	private String codeName;
	private String mobile; // 手机号
	private int codeCount; // 真实使用的券
	/**
	 * codeCount and couponCount carry the same note but are separate fields, so setting one leaves
	 * the other at its last value, 0 by default.
	 */
	private int couponCount;// 真实使用的券
	private boolean rebuy;
	/**
	 * Amounts such as this unit price are strings, so no rounding or parsing happens here. A
	 * caller that totals them, for example uniPrice "35.00" times buyCount 2, must convert first.
	 */
	private String uniPrice; // 单价
	private String gpayAmount; // 虚拟货币
	private String totalListPrice;
	/**
	 * The explicit 0 matches the int default. This count is separate from freeCount and is not
	 * derived from code or canUseCode.
	 */
	private int canUseCodeNum=0;//可用券数量

	public String getOrderId() {
		return orderId;
	}

	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}

	public int getFreeCount() {
		return freeCount;
	}

	public void setFreeCount(int freeCount) {
		this.freeCount = freeCount;
	}

	public float getCodeAmount() {
		return codeAmount;
	}

	public void setCodeAmount(float codeAmount) {
		this.codeAmount = codeAmount;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public float getFee() {
		return fee;
	}

	public void setFee(float fee) {
		this.fee = fee;
	}

	public boolean isCanUseCode() {
		return canUseCode;
	}

	public void setCanUseCode(boolean canUseCode) {
		this.canUseCode = canUseCode;
	}

	public String getCanNotUseCodeReason() {
		return canNotUseCodeReason;
	}

	public void setCanNotUseCodeReason(String canNotUseCodeReason) {
		this.canNotUseCodeReason = canNotUseCodeReason;
	}

	public String getShowEndTime() {
		return showEndTime;
	}

	public void setShowEndTime(String showEndTime) {
		this.showEndTime = showEndTime;
	}

	public long getPreCloseTime() {
		return preCloseTime;
	}

	public void setPreCloseTime(long preCloseTime) {
		this.preCloseTime = preCloseTime;
	}

	public String getLock_flag_id() {
		return lock_flag_id;
	}

	public void setLock_flag_id(String lock_flag_id) {
		this.lock_flag_id = lock_flag_id;
	}

	public String getTicketId() {
		return ticketId;
	}

	public void setTicketId(String ticketId) {
		this.ticketId = ticketId;
	}

	public String getOrderSeatInfo() {
		return orderSeatInfo;
	}

	public void setOrderSeatInfo(String orderSeatInfo) {
		this.orderSeatInfo = orderSeatInfo;
	}

	public boolean isLocalIsWap() {
		return localIsWap;
	}

	public void setLocalIsWap(boolean localIsWap) {
		this.localIsWap = localIsWap;
	}

	public String getLocalListPrice() {
		return localListPrice;
	}

	public void setLocalListPrice(String localListPrice) {
		this.localListPrice = localListPrice;
	}

	public String getLocalPrice() {
		return localPrice;
	}

	public void setLocalPrice(String localPrice) {
		this.localPrice = localPrice;
	}

	public String getHallName() {
		return hallName;
	}

	public int getLocalSource() {
		return localSource;
	}

	public void setLocalSource(int localSource) {
		this.localSource = localSource;
	}

	public void setHallName(String hallName) {
		this.hallName = hallName;
	}

	public String getTotalListPrice() {
		return totalListPrice;
	}

	public void setTotalListPrice(String totalListPrice) {
		this.totalListPrice = totalListPrice;
	}

	public String getGpayAmount() {
		return gpayAmount;
	}

	public void setGpayAmount(String gpayAmount) {
		this.gpayAmount = gpayAmount;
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

	public String getIsImax() {
		return isImax;
	}

	public void setIsImax(String isImax) {
		this.isImax = isImax;
	}

	public String getDimensional() {
		return dimensional;
	}

	public void setDimensional(String dimensional) {
		this.dimensional = dimensional;
	}

	public String getShowTime() {
		return showTime;
	}

	public void setShowTime(String showTime) {
		this.showTime = showTime;
	}

	public String getDisplaySeatInfo() {
		return displaySeatInfo;
	}

	public void setDisplaySeatInfo(String displaySeatInfo) {
		this.displaySeatInfo = displaySeatInfo;
	}

	public int getBuyCount() {
		return buyCount;
	}

	public void setBuyCount(int buyCount) {
		this.buyCount = buyCount;
	}

	public String getDisplayGorderId() {
		return displayGorderId;
	}

	public void setDisplayGorderId(String displayGorderId) {
		this.displayGorderId = displayGorderId;
	}

	public String getLanguage() {
		return language;
	}

	public void setLanguage(String language) {
		this.language = language;
	}

	public boolean isUsingCode() {
		return isUsingCode;
	}

	public void setIsUsingCode(boolean isUsingCode) {
		this.isUsingCode = isUsingCode;
	}

	/**
	 * A second setter for the same field as setIsUsingCode, so callers may use either name and the
	 * last call decides the value.
	 */
	public void setUsingCode(boolean isUsingCode) {
		this.isUsingCode = isUsingCode;
	}

	public String getCodeName() {
		return codeName;
	}

	public void setCodeName(String codeName) {
		this.codeName = codeName;
	}

	public int getCodeCount() {
		return codeCount;
	}

	public void setCodeCount(int codeCount) {
		this.codeCount = codeCount;
	}

	public int getCouponCount() {
		return couponCount;
	}

	public void setCouponCount(int couponCount) {
		this.couponCount = couponCount;
	}

	public String getUniPrice() {
		return uniPrice;
	}

	public int getProductType() {
		return productType;
	}

	public void setProductType(int productType) {
		this.productType = productType;
	}

	public void setUniPrice(String uniPrice) {
		this.uniPrice = uniPrice;
	}

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public boolean isRebuy() {
		return rebuy;
	}

	public void setRebuy(boolean rebuy) {
		this.rebuy = rebuy;
	}

	public String getProductName() {
		return productName;
	}

	public void setProductName(String productName) {
		this.productName = productName;
	}

	public boolean isLockCode() {
		return lockCode;
	}

	public void setLockCode(boolean lockCode) {
		this.lockCode = lockCode;
	}

	public String getExpireDate() {
		return expireDate;
	}

	public void setExpireDate(String expireDate) {
		this.expireDate = expireDate;
	}

	public String getProductId() {
		return productId;
	}

	public void setProductId(String productId) {
		this.productId = productId;
	}

	public String getCinemaId() {
		return cinemaId;
	}

	public void setCinemaId(String cinemaId) {
		this.cinemaId = cinemaId;
	}

	/**
	 * Returns the stored reference itself, so changes made to the returned GroupBuyItem show
	 * through this object too; it is null until set.
	 */
	public GroupBuyItem getGroupBuyItem() {
		return groupBuyItem;
	}

	public void setGroupBuyItem(GroupBuyItem groupBuyItem) {
		this.groupBuyItem = groupBuyItem;
	}

	public int getCanUseCodeNum() {
		return canUseCodeNum;
	}

	/**
	 * Stores the count as given; no check keeps it non-negative or in step with canUseCode.
	 */
	public void setCanUseCodeNum(int canUseCodeNum) {
		this.canUseCodeNum = canUseCodeNum;
	}
	

}
