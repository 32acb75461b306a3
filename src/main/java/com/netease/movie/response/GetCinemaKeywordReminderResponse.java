/*
 * Carries keyword tips for cinema lookups as a single array, which is stored and returned by
 * reference without copying.
 */
package com.netease.movie.response;

import unnamed.NetworkResponse;
import com.netease.movie.document.KeywordTip;

public class GetCinemaKeywordReminderResponse extends NetworkResponse {
	 private  KeywordTip[] list;

	public KeywordTip[] getList() {
		return list;
	}

	public void setList(KeywordTip[] list) {
		this.list = list;
	}
}
