/*
 * Wraps a raw HTTP body and its status code and turns platform error payloads into codes and
 * messages. The stream constructor reads the body as UTF-8 and unescapes numeric character
 * references. getErrorFromJSON picks the JSON error field by weibo type and OAuth version. The
 * is*Error predicates classify codes per type, and handlerErrorResponse chains these to write
 * retcode and retdesc into a NetworkResponse.
 */
package com.netease.common.sns.weibo.response;

import unnamed.NetworkResponse;
import com.common.net.ServerErrorException;
import com.common.util.Tools;
import com.common.weibo.OAuthConstant;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;
import org.w3c.dom.Document;

/**
 * 获取微博的响应
 * 
 * 
 */
public class WeiboResponse {

	/** 返回成功的响应 */
	public static final int		 STATUS_SUCCESS = 200;
	/** 没有权限访问 */
	public static final int		 STATUS_UNAUTHORIZED = 401;
	/** 服务器错误 */
	public static final int		 STATUS_SERVER_ERROR = -1;
	/** 网络连接错误 */
	public static final int	    STATUS_NETWORK_ERROR = -2;

	/** 网易微博错误码：发文内容超过长度 */
	public static final int	    NETEASE_ERROR_TEXT_SIZE_LIMIT = 40320;

	/** 新浪微博v1错误码：发文内容超过长度 */
	public static final int	    SINA_ERROR_TEXT_SIZE_LIMIT = 40013;
	/** 新浪微博v1错误码：重复发文 */
	public static final int	    SINA_ERROR_REPEAT_TEXT = 40025;
	/** 新浪微博错误码：已经关注了 */
	public static final int	    SINA_ERROR_FRIENDSHIP_EXISTED = 40303;

	/** 新浪微博v2错误码：发文内容140字 */
	public static final int	    SINA2_ERROR_TEXT_SIZE_LIMIT_140 = 20012;
	/** 新浪微博v2错误码：发文内容300字 */
	public static final int	    SINA2_ERROR_TEXT_SIZE_LIMIT_300 = 20013;
	/** 新浪微博v2错误码：重复发文 */
	public static final int	    SINA2_ERROR_REPEAT_TEXT = 20019;
	/** 新浪微博错误码：相似发文 */
	public static final int	    SINA2_ERROR_SIMILAR_TEXT = 20017;
	/** 新浪微博错误码：已经关注了 */
	public static final int	    SINA2_ERROR_FRIENDSHIP_EXISTED = 20506;
	/** 新浪微博错误码：已经取消关注了 */
	public static final int	    SINA2_ERROR_FRIENDSHIP_ALREADY_DESTROY = 20522;
	
	/**
	 * Matches decimal references of 3 to 5 digits: "&#169;" is replaced, "&#65;" is left as is. A
	 * 5-digit value such as 70000 is cut by the char cast to 4464.
	 */
	private static Pattern	    escaped = Pattern.compile("&#([0-9]{3,5});");

	private int	            statusCode;
	private Document	        responseAsDocument = null;
	private String	            responseAsString = null;

	/**
	 * With no body, the status counts as success.
	 */
	public WeiboResponse() {
		super();
		this.statusCode = STATUS_SUCCESS;
	}

	/**
	 * Reads the whole stream at once; asString also closes it.
	 */
	public WeiboResponse(InputStream is, int statusCode) {
		this.responseAsString = asString(is);
		this.statusCode = statusCode;
	}

	public boolean isSucessful() {
		return statusCode == STATUS_SUCCESS;
	}

	/**
	 * Only type 1 has repeat codes. The v1 and v2 codes are both accepted whatever the OAuth
	 * version.
	 */
	public boolean isRepeatTextError(int iWeiboType, int errorCode){
		if (iWeiboType == 1)
			return errorCode == SINA_ERROR_REPEAT_TEXT || errorCode == SINA2_ERROR_REPEAT_TEXT;
		return false;
	}

	public boolean isSimilarTextError(int iWeiboType, int errorCode) {
		if (iWeiboType == 1)
			return errorCode == SINA2_ERROR_SIMILAR_TEXT;
		return false;
	}

	public boolean isRepeatFollowingError(int iWeiboType, int errorCode){
		if (iWeiboType == 1)
			return errorCode == SINA_ERROR_FRIENDSHIP_EXISTED || errorCode == SINA2_ERROR_FRIENDSHIP_EXISTED;
		return false;
	}

	public boolean isRepeatDestroyError(int iWeiboType, int errorCode){
		if (iWeiboType == 1)
			return errorCode == SINA2_ERROR_FRIENDSHIP_ALREADY_DESTROY;
		return false;
	}
	
	/**
	 * Type 1 accepts three length codes and type 0 accepts one; other types never match.
	 */
	public boolean isRepeatTextSizeLimitError(int iWeiboType, int errorCode) {
		if (iWeiboType == 1)
			return errorCode == SINA_ERROR_TEXT_SIZE_LIMIT
				|| errorCode == SINA2_ERROR_TEXT_SIZE_LIMIT_140
			    || errorCode == SINA2_ERROR_TEXT_SIZE_LIMIT_300;
		else if (iWeiboType == 0)
			return errorCode == NETEASE_ERROR_TEXT_SIZE_LIMIT;
		return false;
	}
	
	public int getStatusCode() {
		return this.statusCode;
	}

	/**
	 * Returns null whenever parsing throws, including when there is no body.
	 */
	public JSONObject asJSONObject() {
		JSONObject josn = null;
		try {
			josn = new JSONObject(asString());
		} catch (Exception ignore) {
		}
		return josn;
	}

	public String asString() {
		return this.responseAsString;
	}

	/**
	 * An empty body gives back statusCode. For type 1, the text before the first ':' of
	 * "error_code" (version 2) or "error" (version 1) is read, so "40025:..." becomes 40025. Type
	 * 0 reads "message_code". Other types or any exception fall back to statusCode.
	 */
	public int getErrorFromJSON(int iWeiboType) {
		if (Tools.isEmpty(responseAsString))
			return this.statusCode;

		try {
			JSONObject josn = asJSONObject();
			if(iWeiboType == 1
					&&  OAuthConstant.getInstance().getOauthVersion(iWeiboType) == 2){
				return Tools.strToInt(josn.getString("error_code").split(":")[0]);
			}else if(iWeiboType == 1
					&&  OAuthConstant.getInstance().getOauthVersion(iWeiboType) == 1){
				return Tools.strToInt(josn.getString("error").split(":")[0]);
			}else if(iWeiboType == 0){
				String code = josn.getString("message_code");
				return Tools.strToInt(code);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return statusCode;
	}

	/**
	 * Each line gets "\n" appended, so a non-empty body always ends with a newline. A read failure
	 * returns null, and the finally block closes the stream in both cases.
	 */
	private String asString(InputStream is) {
		if (is == null) {
			try {
				is.close();
			} catch (Exception ignore) {
			}
			return null;
		}
		try {
			BufferedReader br = new BufferedReader(new InputStreamReader(is,
					"UTF-8"));
			StringBuffer buf = new StringBuffer();
			String line;
			while (null != (line = br.readLine())) {
				buf.append(line).append("\n");
			}
			this.responseAsString = buf.toString();
			this.responseAsString = unescape(this.responseAsString);
			return this.responseAsString;
		} catch (Exception ignore) {
		} finally {
			try {
				is.close();
			} catch (Exception ignore) {
			}
		}
		return null;
	}

	/**
	 * appendReplacement copies the text between matches and appendTail adds the rest, so unmatched
	 * text is kept unchanged.
	 */
	public static String unescape(String original) {
		Matcher mm = escaped.matcher(original);
		StringBuffer unescaped = new StringBuffer();
		while (mm.find()) {
			mm.appendReplacement(unescaped,
					Matcher.quoteReplacement(Character.toString((char) Tools.strToInt(mm.group(1)))));
		}
		mm.appendTail(unescaped);
		return unescaped.toString();
	}

	@Override
	public String toString() {
		// The raw body always wins, so the summary form appears only when there is no body.
		if (null != responseAsString) {
			return responseAsString;
		}
		return "Response{" + "statusCode=" + statusCode + ", response="
				+ responseAsDocument + ", responseString='" + responseAsString
				+ '\'' + '}';
	}

	/**
	 * Returns only the first line, which drops the newline that asString appends. Returns "" when
	 * there is no body.
	 */
	public String getResponseAsString() {
		if(null == responseAsString){
			return "";
		}
		return responseAsString.split("\n")[0];
	}

	public void setResponseAsString(String responseAsString) {
		this.responseAsString = responseAsString;
	}

	public void setStatusCode(int statusCode) {
		this.statusCode = statusCode;
	}
	
	/**
	 * getException() must hold a ServerErrorException because of the cast. If the error JSON is
	 * empty, baseResponse is left untouched. Otherwise the JSON replaces the stored body, its code
	 * becomes retcode, and the first matching check below sets retdesc.
	 */
	public void handlerErrorResponse(int weiboType, NetworkResponse baseResponse) {
		ServerErrorException exception = (ServerErrorException) baseResponse.getException();
		String jsonStr = exception.getDetail();
		if(!Tools.isEmpty(jsonStr)){
			setResponseAsString(jsonStr);
		}
		else return;
		int errorCode = getErrorFromJSON(weiboType);
		baseResponse.setRetcode(errorCode);

		if (isRepeatTextError(weiboType, errorCode)) {
			baseResponse.setRetdesc("\u8bf7\u4e0d\u8981\u91cd\u590d\u53d1\u6587");
			
		} else if (isSimilarTextError(weiboType, errorCode)) {
			// Similar text gets the same message as repeated text.
			baseResponse.setRetdesc("\u8bf7\u4e0d\u8981\u91cd\u590d\u53d1\u6587");
			
		} else if (isRepeatFollowingError(weiboType, errorCode)) {
			baseResponse.setRetdesc("\u60a8\u5df2\u7ecf\u5173\u6ce8\u8fc7");
		} else if (isRepeatTextSizeLimitError(weiboType, errorCode)) {
			baseResponse.setRetdesc("\u5fae\u535a\u957f\u5ea6\u8d85\u8fc7\u9650\u5236");
		} else if (isRepeatDestroyError(weiboType, errorCode)) {
			baseResponse.setRetdesc("\u60a8\u5df2\u7ecf\u53d6\u6d88\u5173\u6ce8");
		} else {
			// Any code not recognised above gets this generic message.
			baseResponse.setRetdesc("\u5fae\u535a\u670d\u52a1\u5668\u9519\u8bef\uff0c\u8bf7\u7a0d\u540e\u518d\u8bd5");
		}
	}
}
