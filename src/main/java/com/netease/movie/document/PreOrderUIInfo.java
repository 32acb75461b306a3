/*
 * Groups values for a pre-order screen in public fields, with no accessors or checks.
 */
package com.netease.movie.document;

public class PreOrderUIInfo {
	public float price;
	public float totalMoney;
	public String phone;
	public int buyCount;
	public boolean isQuan;
}
