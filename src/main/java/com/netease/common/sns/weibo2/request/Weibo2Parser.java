/*
 * Parses a Weibo v2 JSON reply into a NetworkResponse whose retcode is the error code read from the
 * JSON and whose description is a fixed Chinese message for the repeat-post, already-following and
 * over-length cases.
 */
package com.netease.common.sns.weibo2.request;

import android.util.Log;

import unnamed.NetworkResponse;
import com.netease.common.sns.weibo.response.WeiboResponse;

public class Weibo2Parser extends ResponseParser {

	private int weiboType;

	public int getWeiboType() {
		return weiboType;
	}

	public void setWeiboType(int weiboType) {
		this.weiboType = weiboType;
	}

	@Override
	protected ResponseParser createParser() {

		return new Weibo2Parser();
	}

	@Override
	protected NetworkResponse parser(String dataStr) {
		NetworkResponse responseData = new NetworkResponse();
		int error_code = 200;
		// On null input the fresh NetworkResponse is returned unchanged.
		if ( dataStr != null){
			 WeiboResponse response = new WeiboResponse();
			 response.setResponseAsString(dataStr);
			 response.setStatusCode(200);
			 
			 error_code = response.getErrorFromJSON(weiboType);
			 responseData.setRetcode(error_code);
			 Log.d("Weibo2", "Code:"+error_code);
			 // The checks run in order and only the first match sets a description; any other code
			 // leaves the description untouched.
			 if (response.isRepeatTextError(weiboType, error_code))
			 {
				 responseData.setRetdesc("请不要重复发文");
			 }
			 else if (response.isRepeatFollowingError(weiboType, error_code))
			 {
				 responseData.setRetdesc("您已经关注过");
	 		 }
			 else if (response.isRepeatTextSizeLimitError(weiboType, error_code)) 
			 {
				 responseData.setRetdesc("微博长度超过限制");
			 }
		}

		return responseData;
	}
	
	
}
