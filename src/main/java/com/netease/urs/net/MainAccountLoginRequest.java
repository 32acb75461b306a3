package com.netease.urs.net;

import com.netease.urs.auth.URSAuth;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * 主账号加密登录：参数以本机密钥加密后发送，应答的result同样加密
 */
public class MainAccountLoginRequest extends Request {

	/**
	 * 登录失败时是否允许重新初始化后再试一次
	 */
	public static boolean retryAllowed = true;

	private final String plainParams;

	public MainAccountLoginRequest(HashMap params) {
		StringBuilder builder = new StringBuilder();
		for (Iterator it = params.entrySet().iterator(); it.hasNext();) {
			Map.Entry e = (Map.Entry) it.next();
			if (builder.length() > 0) {
				builder.append('&');
			}
			builder.append(e.getKey()).append('=').append(e.getValue());
		}
		plainParams = builder.toString();
	}

	public void setAccountId(String accountId) {
		addParam("id", accountId);
		addParam("params", URSAuth.getInstance().encrypt(plainParams));
	}

	protected String getPath() {
		return ApiConfig.MAIN_ACCOUNT_LOGIN;
	}
}
