package com.netease.urs.net;

/**
 * 以已保存的token换取ticket
 */
public class TicketRequest extends Request {

	public TicketRequest(String deviceId, String language, String pt) {
		addParam("deviceid", deviceId);
		addParam("language", language);
		addParam("pt", pt);
	}

	protected String getPath() {
		return ApiConfig.TICKET;
	}
}
