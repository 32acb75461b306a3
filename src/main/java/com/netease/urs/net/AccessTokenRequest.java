package com.netease.urs.net;

/**
 * 获取某个账号在某个产品下的access token
 */
public class AccessTokenRequest extends Request {

	public AccessTokenRequest(String accountId, String gameId) {
		addParam("account", accountId);
		addParam("gameid", gameId);
	}

	protected String getPath() {
		return ApiConfig.ACCESS_TOKEN;
	}
}
