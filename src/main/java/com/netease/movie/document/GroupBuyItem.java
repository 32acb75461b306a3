/*
 * Holds one group-buy activity as plain data: identifiers, display text and image paths, the
 * cinemas it covers, dates, prices, stock counts and a set of 0/1 flags. Almost every member is a
 * direct getter or setter with no checks, so values are stored and returned exactly as given.
 * Dates, prices and stock figures stay strings and must be parsed by callers. The status constants
 * are strings that match the string form of activityStatus. isTargetCoupon is the only method that
 * derives a value, and it reads the type field.
 */
package com.netease.movie.document;

public class GroupBuyItem {
    private String id;//团购活动ID
    private String titleClient;//标题
    private String description;//描述
    private String noticeClient;//公告
    private String posterClient;//大图
    private String logoClient;//小图
    /**
     * The setter stores the given array reference and the getter returns that same array, so
     * changes made through either side are visible to the other.
     */
    private Cinema[] cinemaList;//影院
    private String startDate;//开团时间
    private String endDate;//结团时间
    private String useEndDate;//使用期限
    /**
     * Prices are kept as text, not numbers; arithmetic or comparison needs parsing first, and a
     * null or non-numeric value has to be handled by the caller.
     */
    private String listPrice;//原价
    private String price;//团购价
    /**
     * Stock total and the live remaining count are strings too; nothing in this class keeps
     * stockRemain at or below stockTotal.
     */
    private String stockTotal;//总库存
    private String stockRemain;//当前实时余量
    private String buyUserCount;//购买的总数量
    /**
     * Compare against STATUS_NOT_START, STATUS_ALIVE or STATUS_END with equals rather than ==,
     * since both sides are strings.
     */
    private String activityStatus;//状态0：未开团 1：已开团 2：已结束
    private String validDays;//团购券有效期天数
    /**
     * The int flags below use 0 and 1 as their comments describe; each defaults to 0 until its
     * setter runs, so an unset flag reads as its 0 meaning.
     */
    private int isHot;//热门标志 0：不是 1：热门
    private int isNew;//最新标志 0：不是 1：最新
    private int isRepeattable;//是否可重复购买 0：不可 1：可
    private int isJoined;//是否参与该团购活动 0未参与 1 已参与
    /**
     * This class does not check that buyCountMinOnce is at most buyCountMaxOnce, and it does not
     * tie either bound to isBuyCountLimit; any limit is enforced by the caller.
     */
    private int isBuyCountLimit;//是单次购买限量,0不限量 1限量
    private String androidLowestVersion;//安卓最低支持版本
    /**
     * couponDescription and couponDesc are separate fields with separate accessors; setting one
     * leaves the other unchanged.
     */
    private String couponDescription;//客户端使用的打印到团购券上的团购信息
    private int buyCountMaxOnce;//单次购买最大数量
    private String microBlog;//微博分享内容
    private int isCouponAvailable;//该城市该团购券是否可用 0：不可用 1：可用
    /**
     * Stored as a float, so fractional amounts may not be exact; round before displaying or
     * comparing money.
     */
    private float maxCouponAmount;//单次可使用最大代金券额度
    private int buyCountMinOnce;//单次购买最小数量
    private int buyCountMax;//限量每人购买总数
    private int isCitySupport;//城市是否支持
    private String wapUrl;//wap地址
    private int isReg;//大陆渠道团购券是否录入 0未录入 1录入
    private String couponDesc;//券使用描述
    private int isStockEnable;//是否使用流水库存管理  0不使用，1使用
    private String shareId;//分享地址
    private String movieId;//电影ID
    /**
     * Defaults to 0; isTargetCoupon reports true only once this has been set to 3.
     */
    private int type;//团购券类型
    private int isRemainDisplay;//1：显示剩余数量，0：不显示
    
    /**
     * String codes for activityStatus: not yet opened, open, and ended, matching the field's own
     * comment.
     */
    public static final String STATUS_NOT_START = "0";
    public static final String STATUS_ALIVE = "1";
    public static final String STATUS_END = "2";
    
    /**
     * Returns true exactly when type equals 3 and false for every other value, including the
     * default 0 of an item whose type was never set.
     */
    public boolean isTargetCoupon() {
    	if(type == 3){
    		return true;
    	}
    	return false;
    }
    
	public int getType() {
		return type;
	}
	public void setType(int type) {
		this.type = type;
	}
	public int getIsRemainDisplay() {
		return isRemainDisplay;
	}
	public void setIsRemainDisplay(int isRemainDisplay) {
		this.isRemainDisplay = isRemainDisplay;
	}
	public int getIsStockEnable() {
		return isStockEnable;
	}
	public void setIsStockEnable(int isStockEnable) {
		this.isStockEnable = isStockEnable;
	}
	public String getMicroBlog() {
		return microBlog;
	}
	public void setMicroBlog(String microBlog) {
		this.microBlog = microBlog;
	}
	public String getValidDays() {
		return validDays;
	}
	public void setValidDays(String validDays) {
		this.validDays = validDays;
	}
	public String getUseEndDate() {
		return useEndDate;
	}
	public void setUseEndDate(String useEndDate) {
		this.useEndDate = useEndDate;
	}
	public Cinema[] getCinemaList() {
		return cinemaList;
	}
	public void setCinemaList(Cinema[] cinemaList) {
		this.cinemaList = cinemaList;
	}
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getTitleClient() {
		return titleClient;
	}
	public void setTitleClient(String titleClient) {
		this.titleClient = titleClient;
	}
	public String getDescription() {
		return description;
	}
	public void setDescription(String description) {
		this.description = description;
	}
	public String getNoticeClient() {
		return noticeClient;
	}
	public void setNoticeClient(String noticeClient) {
		this.noticeClient = noticeClient;
	}
	public String getPosterClient() {
		return posterClient;
	}
	public void setPosterClient(String posterClient) {
		this.posterClient = posterClient;
	}
	public String getLogoClient() {
		return logoClient;
	}
	public void setLogoClient(String logoClient) {
		this.logoClient = logoClient;
	}
	public String getActivityStatus() {
		return activityStatus;
	}
	public void setActivityStatus(String activityStatus) {
		this.activityStatus = activityStatus;
	}
	public int getIsHot() {
		return isHot;
	}
	public void setIsHot(int isHot) {
		this.isHot = isHot;
	}
	public int getIsNew() {
		return isNew;
	}
	public void setIsNew(int isNew) {
		this.isNew = isNew;
	}
	public int getIsRepeattable() {
		return isRepeattable;
	}
	public void setIsRepeattable(int isRepeattable) {
		this.isRepeattable = isRepeattable;
	}
	public int getIsJoined() {
		return isJoined;
	}
	public void setIsJoined(int isJoined) {
		this.isJoined = isJoined;
	}
	public String getListPrice() {
		return listPrice;
	}
	public void setListPrice(String listPrice) {
		this.listPrice = listPrice;
	}
	public String getPrice() {
		return price;
	}
	public void setPrice(String price) {
		this.price = price;
	}
	public String getStartDate() {
		return startDate;
	}
	public void setStartDate(String startDate) {
		this.startDate = startDate;
	}
	public String getEndDate() {
		return endDate;
	}
	public void setEndDate(String endDate) {
		this.endDate = endDate;
	}
	public String getStockTotal() {
		return stockTotal;
	}
	public void setStockTotal(String stockTotal) {
		this.stockTotal = stockTotal;
	}
	public String getStockRemain() {
		return stockRemain;
	}
	public void setStockRemain(String stockRemain) {
		this.stockRemain = stockRemain;
	}
	public String getBuyUserCount() {
		return buyUserCount;
	}
	public void setBuyUserCount(String buyUserCount) {
		this.buyUserCount = buyUserCount;
	}
	public String getAndroidLowestVersion() {
		return androidLowestVersion;
	}
	public void setAndroidLowestVersion(String androidLowestVersion) {
		this.androidLowestVersion = androidLowestVersion;
	}
	public String getCouponDescription() {
		return couponDescription;
	}
	public void setCouponDescription(String couponDescription) {
		this.couponDescription = couponDescription;
	}
	public int getBuyCountMaxOnce() {
		return buyCountMaxOnce;
	}
	public void setBuyCountMaxOnce(int buyCountMaxOnce) {
		this.buyCountMaxOnce = buyCountMaxOnce;
	}
	public int getIsCouponAvailable() {
		return isCouponAvailable;
	}
	public void setIsCouponAvailable(int isCouponAvailable) {
		this.isCouponAvailable = isCouponAvailable;
	}
	public int getIsBuyCountLimit() {
		return isBuyCountLimit;
	}
	public void setIsBuyCountLimit(int isBuyCountLimit) {
		this.isBuyCountLimit = isBuyCountLimit;
	}
	public float getMaxCouponAmount() {
		return maxCouponAmount;
	}
	public void setMaxCouponAmount(float maxCouponAmount) {
		this.maxCouponAmount = maxCouponAmount;
	}
	public int getBuyCountMinOnce() {
		return buyCountMinOnce;
	}
	public void setBuyCountMinOnce(int buyCountMinOnce) {
		this.buyCountMinOnce = buyCountMinOnce;
	}
	public int getBuyCountMax() {
		return buyCountMax;
	}
	public void setBuyCountMax(int buyCountMax) {
		this.buyCountMax = buyCountMax;
	}
	public int getIsCitySupport() {
		return isCitySupport;
	}
	public void setIsCitySupport(int isCitySupport) {
		this.isCitySupport = isCitySupport;
	}
	public String getWapUrl() {
		return wapUrl;
	}
	public void setWapUrl(String wapUrl) {
		this.wapUrl = wapUrl;
	}
	public int getIsReg() {
		return isReg;
	}
	public void setIsReg(int isReg) {
		this.isReg = isReg;
	}
	public String getCouponDesc() {
		return couponDesc;
	}
	public void setCouponDesc(String couponDesc) {
		this.couponDesc = couponDesc;
	}
	public String getShareId() {
		return shareId;
	}
	public void setShareId(String shareId) {
		this.shareId = shareId;
	}
	public String getMovieId() {
		return movieId;
	}
	public void setMovieId(String movieId) {
		this.movieId = movieId;
	}
	
}
