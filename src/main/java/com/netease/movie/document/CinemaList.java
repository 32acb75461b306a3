/*
 * Pairs an array of cinemas with an array of districts. The constructor and setters store the
 * arrays as given, without copying, so later edits by the caller show through.
 */
package com.netease.movie.document;

/**
 * 某城市影院的List
 * 
 */
public class CinemaList {
	private Cinema[] cinemaList;
	private District[] districtList;
	public CinemaList(Cinema[] cinemaList,District[] districtList){
		this.cinemaList = cinemaList;
		this.districtList = districtList;
	}
	public Cinema[] getCinemaList() {
		return cinemaList;
	}
	public void setCinemaList(Cinema[] cinemaList) {
		this.cinemaList = cinemaList;
	}
	public District[] getDistrictList() {
		return districtList;
	}
	public void setDistrictList(District[] districtList) {
		this.districtList = districtList;
	}

	
	
}
