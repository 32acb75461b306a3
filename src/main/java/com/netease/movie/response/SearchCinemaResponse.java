/*
 * Carries cinema search results as one Cinema array, stored and returned by reference.
 */
package com.netease.movie.response;

import com.common.async_http.BaseResponse;
import com.netease.movie.document.Cinema;

public class SearchCinemaResponse extends BaseResponse{
	 private Cinema[] list;

	public Cinema[] getList() {
		return list;
	}

	public void setList(Cinema[] list) {
		this.list = list;
	}  
}
