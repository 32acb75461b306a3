/*
 * Carries keyword tips for movie lookups as one array, the same shape as the cinema keyword reply
 * but a distinct type.
 */
package com.netease.movie.response;

import com.common.async_http.BaseResponse;
import com.netease.movie.document.KeywordTip;

public class GetMovieKeywordReminderResponse extends BaseResponse {
	 private  KeywordTip[] list;

	public KeywordTip[] getList() {
		return list;
	}

	public void setList(KeywordTip[] list) {
		this.list = list;
	}
}
