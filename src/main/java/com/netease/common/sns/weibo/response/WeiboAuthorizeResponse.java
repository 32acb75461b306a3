package com.netease.common.sns.weibo.response;

import unnamed.NetworkResponse;

/**
 * 微博授权的结果：授权方式及需要打开的授权页地址
 */
public class WeiboAuthorizeResponse extends NetworkResponse {

	private int authType;

	private String authUrl;

	public int getAuthType() {
		return authType;
	}

	public void setAuthType(int authType) {
		this.authType = authType;
	}

	public String getAuthUrl() {
		return authUrl;
	}

	public void setAuthUrl(String authUrl) {
		this.authUrl = authUrl;
	}
}
