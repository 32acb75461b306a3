/*
 * Holds the reply for paying an existing order: a cookie and a payment URL, both null until set
 * from JSON.
 */
package com.netease.movie.requests;

import unnamed.NetworkResponse;

public class GetPayUrlFromOrderListRequest$PayFromOrderListResponse extends NetworkResponse {
	private String cookie;
	private String wybPayUrl;
	
	public String getCookie() {
		return cookie;
	}

	public void setCookie(String cookie) {
		this.cookie = cookie;
	}
	
	public String getWybPayUrl() {
		return wybPayUrl;
	}

	public void setWybPayUrl(String wybPayUrl) {
		this.wybPayUrl = wybPayUrl;
	}
	
}
