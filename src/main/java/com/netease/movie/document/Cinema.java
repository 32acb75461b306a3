/*
 * Holds one cinema's listing data, mostly as strings that default to empty text. It also derives
 * values from them: a flag string becomes true when it equals "1" or "true", the lowest price is
 * parsed to a float, and the coordinate string is split into longitude and latitude. Instances are
 * Serializable, so the fixed serialVersionUID keeps stored copies readable. getTestOnes builds
 * sample cinemas.
 */
package com.netease.movie.document;

import java.io.Serializable;
import java.util.List;

import unnamed.StringUtils;

/**
 * 影院
 * 
 */
public class Cinema  implements Serializable{
	public Cinema() {

	}
	public static final String CINEMA_PHONE = "com.netease.movie.document.Cinema.CINEMA_PHONE";
	
	/**
	 * Java serialization checks this number, so changing it makes earlier serialized cinemas fail
	 * to load.
	 */
	private static final long serialVersionUID = -5406810387359035810L;
	
	/**
	 * Fields with a "" initializer return empty text rather than null until they are set. grade,
	 * notice, msg, screenings, couponLimitDesc, noScheduleMsg, isHaveMore, groupList and
	 * ticketList have no initializer and start as null.
	 */
	private String id = "";// 影院id
	private String districtId = "";// 所在城市District id
	private String districtName = "";// 所在城市
	private String name = "";// 名称
	private String address = "";// 地址
	private String scheduleDesc = "";// 近期的影片与场次的描述
	private String distance = "";// 距离,如未成功获取原始坐标，则为空
	private String isSeatSupport = "";// 是否支持选座:1或true为支持，其它值为不支持
	private String isCouponSupport = "";// 是否支持优惠券:1或true为支持，其它值为不支持
	private String isGroupBuySupport ="";//是否支持团购:1或true为支持，其它值为不支持
	private String isImaxSupport ="";//是否支持IMAX:1或true为支持，其它值为不支持
	private String circleName = ""; // 商圈名
	private String newCoupon = "";//新的优惠信息
	private String subwayLine = "";// 距离最近地铁站
	private String busline = "";// 公交信息
	private String spell = "";// 影院拼音
	/**
	 * Read as "longitude,latitude", for example "116.3,39.9"; getLongitude and getLatitude split
	 * it on the comma.
	 */
	private String coord = "";// 经纬度坐标
	private String tel = "";
	private String[] groupList;
	private String grade; // 评分
	private String notice;//卖品公告
	
	/**
	 * Unlike the string flags above, this is an int with no boolean reader, and it defaults to 0.
	 */
	private int isSeatOccupy;//0代表不支持选座
	private String msg;//选座列表提示文字 
	
	private int isDiscount;//fromscreen是否有当前影院，1有，0无
	private String screenings;//返回电影场次数
	private String lowPrice = "";//海报页影院价格时间数据
	private int isAvailableCoupon;//是否能使用优惠券 1为能  0为不能
	private String couponLimitDesc;//不能使用优惠券的原因
	private String noScheduleMsg;//无场次显示的信息
	private List<MovieSchedule>  ticketList;//影院音效列表(根据影院id，七日场次返回)
	private String isHaveMore;//自动补全城市场次是否还有更多 1表示有，其他为没有
	
	
	
	public String getGrade() {
		return grade;
	}
	public void setGrade(String grade) {
		this.grade = grade;
	}

	public String getCircleName() {
		return circleName;
	}
	public void setCircleName(String circleName) {
		this.circleName = circleName;
	}
	/**
	 * Same test as isImaxSupport(). The match is exact and case-sensitive, so only "1" or "true"
	 * give true, while "TRUE", "yes" or null give false.
	 */
	public boolean isImaxSupported(){
		if("1".equals(isImaxSupport)||"true".equals(isImaxSupport))
			return true;
		else
			return false;
	}
	public String getIsImaxSupport() {
		return isImaxSupport;
	}
	public void setIsImaxSupport(String isImaxSupport) {
		this.isImaxSupport = isImaxSupport;
	}
	public String[] getGroupList() {
		return groupList;
	}
	public void setGroupList(String[] groupList) {
		this.groupList = groupList;
	}
	public String getIsGroupBuySupport() {
		return isGroupBuySupport;
	}
	public void setIsGroupBuySupport(String isGroupBuySupport) {
		this.isGroupBuySupport = isGroupBuySupport;
	}
	public String getDistrictName() {
		return districtName;
	}
	public void setDistrictName(String districtName) {
		this.districtName = districtName;
	}
	public String getDistrictId() {
		return districtId;
	}
	public void setDistrictId(String districtId) {
		this.districtId = districtId;
	}
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getAddress() {
		return address;
	}
	public void setAddress(String address) {
		this.address = address;
	}
	public String getScheduleDesc() {
		return scheduleDesc;
	}
	public void setScheduleDesc(String scheduleDesc) {
		this.scheduleDesc = scheduleDesc;
	}
	public String getDistance() {
		return distance;
	}
	public void setDistance(String distance) {
		this.distance = distance;
	}
	public String getIsSeatSupport() {
		return isSeatSupport;
	}
	public void setIsSeatSupport(String isSeatSupport) {
		this.isSeatSupport = isSeatSupport;
	}
	/**
	 * Compares the constants against the field, so a null field gives false rather than throwing.
	 */
	public boolean isSeatSupport() {
		return "1".equals(isSeatSupport)||"true".equals(isSeatSupport);
	}
	public String getIsCouponSupport() {
		return isCouponSupport;
	}
	public void setIsCouponSupport(String isCouponSupport) {
		this.isCouponSupport = isCouponSupport;
	}
	public boolean isCouponSupport(){
		if("1".equals(isCouponSupport)||"true".equals(isCouponSupport))return true;
		else return false;
	}
	public boolean isGroupBuySupport() {
		if("1".equals(isGroupBuySupport)||"true".equals(isGroupBuySupport))return true;
		else return false;
	}
	public boolean isImaxSupport() {
		if("1".equals(isImaxSupport)||"true".equals(isImaxSupport))return true;
		else return false;
	}
	
	public String getCoord() {
		return coord;
	}
	public void setCoord(String coord) {
		this.coord = coord;
	}
	
	public String getTel() {
		return tel;
	}
	public String getLowPrice() {
		return lowPrice;
	}
	public void setLowPrice(String lowPrice) {
		this.lowPrice = lowPrice;
	}
	/**
	 * Parses lowPrice with StringUtils.parseFloat; with the test data below, "20.0" gives 20.0f.
	 */
	public float getPriceFloat(){
		return StringUtils.parseFloat(lowPrice);
	}
	/**
	 * A null argument is ignored and tel keeps its earlier value. tel starts as "" and is only
	 * assigned here, so getTel never returns null.
	 */
	public void setTel(String tel) {
		if(tel!=null){
			this.tel = tel;
		}
	}
	/**
	 * Takes the text before the first comma, so "116.3,39.9" gives 116.3. A null coord gives 0.
	 * Any parse failure, such as non-numeric text, is caught and also gives 0, so that result
	 * can't be told apart from a real zero.
	 */
	public double getLongitude() {
		double result = 0.000000;
		try{
			if(coord != null && coord != ""){
				String [] s = coord.split(",");
				result = Double.valueOf(s[0]);
			}
		}catch(Exception e){
			return 0.000000;
		}
		return result;
	}
	/**
	 * Takes the text after the first comma, so "116.3,39.9" gives 39.9. A coord with no comma,
	 * such as "116.3", makes s[1] throw an index error that the catch turns into 0. Non-numeric
	 * text also gives 0.
	 */
	public double getLatitude() {
		double result = 0.000000;
		try{
			if(coord != null && coord != ""){
				String [] s = coord.split(",");
				result = Double.valueOf(s[1]);
			}
		}catch(Exception e){
			return 0.000000;
		}
		return result;
	}
	
	/**
	 * Builds five separate instances with identical sample values. The coupon and seat flags are
	 * "true", so isCouponSupport() and isSeatSupport() return true, and the price is "20.0". All
	 * other fields keep their defaults.
	 */
	public static Cinema[] getTestOnes(){
		Cinema[] result = new Cinema[5];
		for(int i = 0;i<5;i++){
			result[i] = new Cinema();
			result[i].setName("五道口电影院");
			result[i].setAddress("aaaaaaaaa");
			result[i].setDistance("100米");
			result[i].setIsCouponSupport("true");
			result[i].setIsSeatSupport("true");
			result[i].setLowPrice("20.0");
		}
		return result;
	}
	public String getNewCoupon() {
		return newCoupon;
	}
	public void setNewCoupon(String newCoupon) {
		this.newCoupon = newCoupon;
	}
	public String getSubwayLine() {
		return subwayLine;
	}
	public void setSubwayLine(String subwayLine) {
		this.subwayLine = subwayLine;
	}
	public String getBusline() {
		return busline;
	}
	public void setBusline(String busline) {
		this.busline = busline;
	}
	public String getSpell() {
		return spell;
	}
	public void setSpell(String spell) {
		this.spell = spell;
	}
	public String getNotice() {
		return notice;
	}
	public void setNotice(String notice) {
		this.notice = notice;
	}
	public int getIsSeatOccupy() {
		return isSeatOccupy;
	}
	public void setIsSeatOccupy(int isSeatOccupy) {
		this.isSeatOccupy = isSeatOccupy;
	}
	public String getMsg() {
		return msg;
	}
	public void setMsg(String msg) {
		this.msg = msg;
	}
	public int getIsDiscount() {
		return isDiscount;
	}
	public void setIsDiscount(int isDiscount) {
		this.isDiscount = isDiscount;
	}
	public String getScreenings() {
		return screenings;
	}
	public void setScreenings(String screenings) {
		this.screenings = screenings;
	}
	public int getIsAvailableCoupon() {
		return isAvailableCoupon;
	}
	public void setIsAvailableCoupon(int isAvailableCoupon) {
		this.isAvailableCoupon = isAvailableCoupon;
	}
	public String getCouponLimitDesc() {
		return couponLimitDesc;
	}
	public void setCouponLimitDesc(String couponLimitDesc) {
		this.couponLimitDesc = couponLimitDesc;
	}
	public String getNoScheduleMsg() {
		return noScheduleMsg;
	}
	public void setNoScheduleMsg(String noScheduleMsg) {
		this.noScheduleMsg = noScheduleMsg;
	}
	/**
	 * Returns the stored list itself, so a caller's edits change this cinema's data.
	 */
	public List<MovieSchedule> getTicketList() {
		return ticketList;
	}
	public void setTicketList(List<MovieSchedule> ticketList) {
		this.ticketList = ticketList;
	}
	public String getIsHaveMore() {
		return isHaveMore;
	}
	public void setIsHaveMore(String isHaveMore) {
		this.isHaveMore = isHaveMore;
	}
	
	

	
}
