/*
 * Carries one cinema's details together with the movies it lists. The plain getters and setters
 * store and return the same references, and both fields stay null until set.
 */
package com.netease.movie.response;

import unnamed.NetworkResponse;
import com.netease.movie.document.Cinema;
import com.netease.movie.document.MovieListItem;

public class GetCinemaDetailResponse extends NetworkResponse{
	//    影院正在热映的电影列表
	private MovieListItem[] list;
	private Cinema cinema;
	
	public MovieListItem[] getList() {
		return list;
	}
	public void setList(MovieListItem[] list) {
		this.list = list;
	}
	public Cinema getCinema() {
		return cinema;
	}
	public void setCinema(Cinema cinema) {
		this.cinema = cinema;
	}
	
	
}
