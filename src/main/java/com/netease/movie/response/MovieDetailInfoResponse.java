/*
 * Carries one movie's details as a single MovieListItem, the same item type the list and search
 * replies hold in arrays.
 */
package com.netease.movie.response;

import unnamed.NetworkResponse;
import com.netease.movie.document.MovieListItem;

public class MovieDetailInfoResponse extends NetworkResponse{
	private MovieListItem object;

	public MovieListItem getObject() {
		return object;
	}

	public void setObject(MovieListItem object) {
		this.object = object;
	}
}
