/*
 * Stand-in for the ad SDK's AdItem: the fields of one ad as its server describes it.
 */
package com.netease.ad.document;

import java.util.HashMap;

public class AdItem {

	private String id;
	private String flightId;
	private int action;
	private HashMap<String, Object> actionParams;
	private String picLargePath;
	private long startDate;
	private long endDate;
	private int showTime;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getFlightId() {
		return flightId;
	}

	public void setFlightId(String flightId) {
		this.flightId = flightId;
	}

	public int getAction() {
		return action;
	}

	public void setAction(int action) {
		this.action = action;
	}

	public HashMap<String, Object> getActionParams() {
		return actionParams;
	}

	public void setActionParams(HashMap<String, Object> actionParams) {
		this.actionParams = actionParams;
	}

	public String getPicLargePath() {
		return picLargePath;
	}

	public void setPicLargePath(String picLargePath) {
		this.picLargePath = picLargePath;
	}

	public long getStartDate() {
		return startDate;
	}

	public void setStartDate(long startDate) {
		this.startDate = startDate;
	}

	public long getEndDate() {
		return endDate;
	}

	public void setEndDate(long endDate) {
		this.endDate = endDate;
	}

	public int getShowTime() {
		return showTime;
	}

	public void setShowTime(int showTime) {
		this.showTime = showTime;
	}
}
