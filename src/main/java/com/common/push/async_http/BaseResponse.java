/*
 * Holds the outcome of one request: a return code, which is either a negative local error code or
 * a value set by the parser, plus the HTTP status, description, elapsed time, size and any
 * attached exception.
 */
package com.common.push.async_http;

import com.common.util.Tools;

/**
 * 响应结果封装
 * 
 */
public class BaseResponse {
	public static final int ERR_CODE_NET = -1; // 网络错误
	public static final int ERR_CODE_USER_CANCEL = -2; // 用户取消
	public static final int ERR_CODE_JSON_PARSE = -3;// 数据解析错误
	public static final String ERR_TEXT_JSON_PARSE = "解析数据失败";// 数据解析错误提示
	public static final int ERR_CODE_GEO_PARSE = -4; // 解析位置错误异常

	public static final int ERR_CODE_SERVER = -5; //连接服务器错误
	
	public static final int ERR_CODE_TIMEOUT= -6; //网络请求超时
	
	public static final int RET_CODE_SUCCESS = 200; // 成功

	private long duration;

	private Exception exception; // 异常

	/**
	 * The default -1 equals ERR_CODE_NET, so a response whose code is never set reads as a network
	 * error.
	 */
	private int retcode = -1; // errcode=-1 网络错误,errcode=-2已取消,errcode=200返回成功

	private int httpCode; // 请求返回的http code

	private long size = 0;

	protected String retdesc = ""; // 返回信息

	public long getDuration() {
		return duration;
	}

	public void setDuration(long duration) {
		this.duration = duration;
	}

	public Exception getException() {
		return exception;
	}

	public void setException(Exception exception) {
		this.exception = exception;
	}

	public int getRetcode() {
		return retcode;
	}

	public void setRetcode(int retcode) {
		this.retcode = retcode;
	}

	public String getRetdesc() {
		return retdesc;
	}

	public void setRetdesc(String retdesc) {
		this.retdesc = retdesc;
	}

	public boolean isSuccess() {

		// Only a return code of exactly 200 counts as success; httpCode is not consulted.
		return retcode == RET_CODE_SUCCESS;
	}

	public void setSize(long size) {
		this.size = size;
	}

	public long getSize() {
		return size;
	}

	/**
	 * Gives "(desc)" when a description is present, for example "(网络错误)", and an empty string
	 * otherwise.
	 */
	public String getDebugInfo() {
		StringBuilder builder = new StringBuilder();
		if (!Tools.isEmpty(getRetdesc())) {
			builder.append("(");
			builder.append(getRetdesc());
			builder.append(")");
		}

		return builder.toString();
	}

	public int getHttpCode() {
		return httpCode;
	}

	public void setHttpCode(int httpCode) {
		this.httpCode = httpCode;
	}
}
