/*
 * Holds the want-to-see movie list read from JSON; the array is null until set.
 */
package com.netease.movie.requests;

import com.netease.movie.document.MovieListItem;

import unnamed.NetworkResponse;

public class GetMyWantSeeListRequest$WantSeeListResponse extends NetworkResponse {
	private MovieListItem[] movieList;

	public MovieListItem[] getMovieList() {
		return movieList;
	}

	public void setMovieList(MovieListItem[] movieList) {
		this.movieList = movieList;
	}

}
