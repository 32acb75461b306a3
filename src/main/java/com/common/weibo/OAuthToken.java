package com.common.weibo;

import javax.crypto.spec.SecretKeySpec;

/**
 * OAuth令牌及其密钥
 */
public class OAuthToken {

	private String oAuthToken;

	private String oAuthTokenSecret;

	private SecretKeySpec secretKeySpec;

	public OAuthToken(String token, String tokenSecret) {
		this.oAuthToken = token;
		this.oAuthTokenSecret = tokenSecret;
	}

	public String getToken() {
		return oAuthToken;
	}

	public String getTokenSecret() {
		return oAuthTokenSecret;
	}

	public void setoAuthToken(String token) {
		this.oAuthToken = token;
	}

	public void setoAuthTokenSecret(String tokenSecret) {
		this.oAuthTokenSecret = tokenSecret;
		this.secretKeySpec = null;
	}

	public SecretKeySpec getSecretKeySpec() {
		return secretKeySpec;
	}

	public void setSecretKeySpec(SecretKeySpec secretKeySpec) {
		this.secretKeySpec = secretKeySpec;
	}
}
