/*
 * Carries one movie's details as a single MovieListItem, the same item type the list and search
 * replies hold in arrays.
 */
package com.netease.movie.response;

import com.common.async_http.BaseResponse;
import com.netease.movie.document.MovieListItem;

public class MovieDetailInfoResponse extends BaseResponse{
	private MovieListItem object;

	public MovieListItem getObject() {
		return object;
	}

	public void setObject(MovieListItem object) {
		this.object = object;
	}
}
