package com.netease.urs.net;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * 用户名密码登录，参数明文发送
 */
public class PasswordLoginRequest extends Request {

	public PasswordLoginRequest(HashMap params) {
		for (Iterator it = params.entrySet().iterator(); it.hasNext();) {
			Map.Entry e = (Map.Entry) it.next();
			addParam(String.valueOf(e.getKey()), e.getValue() == null ? null : String.valueOf(e.getValue()));
		}
	}

	protected String getPath() {
		return ApiConfig.PASSWORD_LOGIN;
	}
}
