/*
 * Holds one item that can be bought with points: its id, name, user scope, validity in days, point
 * cost and an exchange flag, each kept and returned unchanged by a getter and setter pair.
 */
package com.netease.movie.document;

public class PointExchangeItem {
	private String id;
	private String name;
	private int userScope;
	private int validDay;
	private int pointNum;
	/**
	 * An int rather than a boolean, and no meaning for its values is fixed here.
	 */
	private int canExchange;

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

	public int getUserScope() {
		return userScope;
	}

	public void setUserScope(int userScope) {
		this.userScope = userScope;
	}

	public int getValidDay() {
		return validDay;
	}

	public void setValidDay(int validDay) {
		this.validDay = validDay;
	}

	public int getPointNum() {
		return pointNum;
	}

	public void setPointNum(int pointNum) {
		this.pointNum = pointNum;
	}

	public int getCanExchange() {
		return canExchange;
	}

	public void setCanExchange(int canExchange) {
		this.canExchange = canExchange;
	}

}
