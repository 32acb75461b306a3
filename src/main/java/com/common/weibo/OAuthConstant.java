package com.common.weibo;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 各微博的授权令牌：保存在本地，OAuth1 的令牌带密钥，OAuth2 的只有 access token
 */
public class OAuthConstant {

	private static final String PREFS_NAME = "weibo_oauth";

	private static OAuthConstant instance;

	private SharedPreferences prefs;

	private OAuthToken currentOAuth;

	public static synchronized OAuthConstant getInstance() {
		if (instance == null) {
			instance = new OAuthConstant();
		}
		return instance;
	}

	public void setContext(Context context) {
		prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
	}

	/**
	 * 授权流程中尚未换成access token的请求令牌
	 */
	public OAuthToken getCurrentOAuth() {
		return currentOAuth;
	}

	public void setCurrentOAuth(OAuthToken oauth) {
		this.currentOAuth = oauth;
	}

	/**
	 * 该微博已保存的令牌，未授权时为null
	 */
	public OAuthToken getOAuthToken(int type) {
		if (prefs == null) {
			return null;
		}
		String token = prefs.getString("token_" + type, null);
		if (token == null) {
			return null;
		}
		return new OAuthToken(token, prefs.getString("secret_" + type, null));
	}

	/**
	 * 已保存令牌的OAuth版本(1或2)，未授权时为0
	 */
	public int getOauthVersion(int type) {
		return prefs == null ? 0 : prefs.getInt("version_" + type, 0);
	}

	/**
	 * 保存OAuth1令牌；token为null时清除授权
	 */
	public void setOAuthToken(int type, String token, String tokenSecret) {
		save(type, token, tokenSecret, 1);
	}

	/**
	 * 保存OAuth2的access token
	 */
	public void setOAuthToken(int type, String accessToken) {
		save(type, accessToken, null, 2);
	}

	public void setOAuthToken(int type, AccessToken accessToken) {
		save(type, accessToken == null ? null : accessToken.getAccess_token(), null, 2);
	}

	private void save(int type, String token, String secret, int version) {
		if (prefs == null) {
			return;
		}
		SharedPreferences.Editor editor = prefs.edit();
		if (token == null) {
			editor.remove("token_" + type).remove("secret_" + type).remove("version_" + type);
		} else {
			editor.putString("token_" + type, token).putString("secret_" + type, secret).putInt("version_" + type, version);
		}
		editor.commit();
	}
}
