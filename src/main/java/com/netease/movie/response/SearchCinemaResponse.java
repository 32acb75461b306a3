/*
 * Carries cinema search results as one Cinema array, stored and returned by reference.
 */
package com.netease.movie.response;

import unnamed.NetworkResponse;
import com.netease.movie.document.Cinema;

public class SearchCinemaResponse extends NetworkResponse{
	 private Cinema[] list;

	public Cinema[] getList() {
		return list;
	}

	public void setList(Cinema[] list) {
		this.list = list;
	}  
}
