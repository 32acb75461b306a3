package com.netease.urs.net;

/**
 * 以授权码换取token
 */
public class TokenExchangeRequest extends Request {

	public TokenExchangeRequest(String clientId, String authCode, String deviceId, String language) {
		addParam("client_id", clientId);
		addParam("code", authCode);
		addParam("deviceid", deviceId);
		addParam("language", language);
	}

	protected String getPath() {
		return ApiConfig.TOKEN_EXCHANGE;
	}
}
