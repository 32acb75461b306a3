/*
 * Carries keyword tips for movie lookups as one array, the same shape as the cinema keyword reply
 * but a distinct type.
 */
package com.netease.movie.response;

import unnamed.NetworkResponse;
import com.netease.movie.document.KeywordTip;

public class GetMovieKeywordReminderResponse extends NetworkResponse {
	 private  KeywordTip[] list;

	public KeywordTip[] getList() {
		return list;
	}

	public void setList(KeywordTip[] list) {
		this.list = list;
	}
}
