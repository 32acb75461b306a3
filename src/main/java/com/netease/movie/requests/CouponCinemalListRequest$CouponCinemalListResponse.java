/*
 * A NetworkResponse subtype that holds a city array, a cinema array and a group-buy id, with plain
 * getters and setters. The arrays are stored and returned as the same references, so changes a
 * caller makes to them show through.
 */
package com.netease.movie.requests;

import com.netease.movie.document.Cinema;
import com.netease.movie.document.City;

import unnamed.NetworkResponse;

public class CouponCinemalListRequest$CouponCinemalListResponse extends NetworkResponse {
	private City cityList[];
	private Cinema cinemaList[];
	private String groupBuyId;

	public City[] getCityList() {
		return cityList;
	}

	public void setCityList(City cityList[]) {
		this.cityList = cityList;
	}

	public Cinema[] getCinemaList() {
		return cinemaList;
	}

	public void setCinemaList(Cinema cinemaList[]) {
		this.cinemaList = cinemaList;
	}

	public String getGroupBuyId() {
		return groupBuyId;
	}

	public void setGroupBuyId(String groupBuyId) {
		this.groupBuyId = groupBuyId;
	}

}
