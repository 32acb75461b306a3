package com.netease.urs.net;

/**
 * 通行证服务器的应答：code取自应答首行（首行不是数字时为HTTP状态码，请求失败时为-1），body为应答全文
 */
public class Response {

	private int code;

	private String body;

	public Response(int code, String body) {
		this.code = code;
		this.body = body;
	}

	public int getCode() {
		return code;
	}

	public String getBody() {
		return body;
	}

	public void setBody(String body) {
		this.body = body;
	}

	/**
	 * JSON格式的应答正文
	 */
	public String getJsonBody() {
		return body;
	}
}
