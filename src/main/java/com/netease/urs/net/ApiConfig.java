package com.netease.urs.net;

/**
 * 通行证接口地址。HTTP_BASE/HTTPS_BASE 由 URSAuth.setTestIP 设置，未设置时请求不会发出
 */
public class ApiConfig {

	public static String HTTP_BASE = null;

	public static String HTTPS_BASE = null;

	public static final String APP_KEY = "/services/initMobApp";

	public static final String PASSWORD_LOGIN = "/services/safeUserLoginForMob";

	public static final String MAIN_ACCOUNT_LOGIN = "/services/mainAccountLoginForMob";

	public static final String LOGOUT = "/services/removeMobToken";

	public static final String TICKET = "/services/getTicket";

	public static final String TOKEN_EXCHANGE = "/services/exchangeToken";

	public static final String ACCESS_TOKEN = "/services/getAccessToken";
}
