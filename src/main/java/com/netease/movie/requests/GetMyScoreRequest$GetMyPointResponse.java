/*
 * Holds the user's points reply: name, point total, a page of point details, exchange items and
 * paging markers. The points parser fills it from JSON, and readers use the getters.
 */
package com.netease.movie.requests;

import com.netease.movie.document.PointExchangeItem;
import com.netease.movie.document.PointItem;

import unnamed.NetworkResponse;

public class GetMyScoreRequest$GetMyPointResponse extends NetworkResponse{
	private String userName;
	/**
	 * The point total is kept as a String, not a number.
	 */
	private String userPoint;
	/**
	 * Starts as an empty string, unlike the other object fields, which start null.
	 */
	private String lastId = "";
	private boolean hasMoreRecord;
	private PointItem[] pointDetailList;
	private PointExchangeItem[] pointExchangeList;
	
	public PointExchangeItem[] getPointExchangeList() {
		return pointExchangeList;
	}

	public void setPointExchangeList(PointExchangeItem[] pointExchangeList) {
		this.pointExchangeList = pointExchangeList;
	}

	public String getLastId() {
		return lastId;
	}

	public void setLastId(String lastId) {
		this.lastId = lastId;
	}		

	public PointItem[] getPointDetailList() {
		return pointDetailList;
	}

	public void setPointDetailList(PointItem[] pointDetailList) {
		this.pointDetailList = pointDetailList;
	}


	public boolean isHasMoreRecord() {
		return hasMoreRecord;
	}

	public void setHasMoreRecord(boolean hasMoreRecord) {
		this.hasMoreRecord = hasMoreRecord;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getUserPoint() {
		return userPoint;
	}

	public void setUserPoint(String userPoint) {
		this.userPoint = userPoint;
	}

}
