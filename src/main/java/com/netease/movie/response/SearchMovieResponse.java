/*
 * Carries movie search results as one MovieListItem array, stored and returned by reference with
 * no copy.
 */
package com.netease.movie.response;

import unnamed.NetworkResponse;
import com.netease.movie.document.MovieListItem;

public  class SearchMovieResponse extends NetworkResponse{
	private MovieListItem[] list;

	public MovieListItem[] getList() {
		return list;
	}

	public void setList(MovieListItem[] list) {
		this.list = list;
	}
	
	
}
