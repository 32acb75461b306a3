/*
 * Holds the reduced fields of one group-buy entry as shown in a list: id, title, images, prices,
 * distance, cinema text and id list, a minimum supported version, a link and a hot flag. Every
 * method is a plain getter or setter that stores and returns values unchanged, without validation.
 */
package com.netease.movie.document;

public class GroupBuyListItem {
	private String id;//团购活动ID
	private String titleClient;//标题
    private String posterClient;//图片地址
    private String logoClient;//图标地址
    /**
     * Prices and distance are strings, so sorting or arithmetic on them requires parsing by the
     * caller.
     */
    private String price;//团购价
    private String listPrice;//原价
    private String distance;//距离
    /**
     * cinema holds a single text value while cinemaIdList holds ids; nothing keeps the two in
     * step.
     */
    private String cinema;//分店信息
    private String supportLowestVersion;//依赖最低版本
    private String wapUrl;//wap地址
    /**
     * The setter keeps the caller's array reference, so later edits to that array show up through
     * getCinemaIdList.
     */
    private String[] cinemaIdList;//影院id列表
    private String cinemaName;//影院名称
    /**
     * Defaults to 0, the non-hot value, until setHotlocat is called.
     */
    private int hotlocat;// 0 非热点团购  1 热点团购
    
	public int getHotlocat() {
		return hotlocat;
	}
	public void setHotlocat(int hotlocat) {
		this.hotlocat = hotlocat;
	}
	public String[] getCinemaIdList() {
		return cinemaIdList;
	}
	public void setCinemaIdList(String[] cinemaIdList) {
		this.cinemaIdList = cinemaIdList;
	}
	public String getCinemaName() {
		return cinemaName;
	}
	public void setCinemaName(String cinemaName) {
		this.cinemaName = cinemaName;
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
	public String getPrice() {
		return price;
	}
	public void setPrice(String price) {
		this.price = price;
	}
	public String getListPrice() {
		return listPrice;
	}
	public void setListPrice(String listPrice) {
		this.listPrice = listPrice;
	}
	public String getDistance() {
		return distance;
	}
	public void setDistance(String distance) {
		this.distance = distance;
	}
	public String getCinema() {
		return cinema;
	}
	public void setCinema(String cinema) {
		this.cinema = cinema;
	}
	public String getSupportLowestVersion() {
		return supportLowestVersion;
	}
	public void setSupportLowestVersion(String supportLowestVersion) {
		this.supportLowestVersion = supportLowestVersion;
	}
	public String getWapUrl() {
		return wapUrl;
	}
	public void setWapUrl(String wapUrl) {
		this.wapUrl = wapUrl;
	}
}
