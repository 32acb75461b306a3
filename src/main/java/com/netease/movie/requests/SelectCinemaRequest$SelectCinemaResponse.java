/*
 * Holds the cinema-list reply filled by JsonHelper: the cinema list, a second Cinema array
 * offenCinemaList, districts, business areas in circleList, subway lines, and two relation arrays
 * linking cinemas to subway lines and to business areas. Every array has a plain getter and
 * setter. mDate and mDistinctId are public and are then overwritten by
 * SelectCinemaRequest$SelectCinemaParser with the date and district id of the request.
 */
package com.netease.movie.requests;

import com.netease.movie.document.BusinessArea;
import com.netease.movie.document.BusinessArea.RelationShip;
import com.netease.movie.document.Cinema;
import com.netease.movie.document.District;
import com.netease.movie.document.SubWayLineItem;
import com.netease.movie.document.SubWayLineItem.SubwayRelationShip;

import unnamed.NetworkResponse;

public class SelectCinemaRequest$SelectCinemaResponse extends NetworkResponse {

    /**
     * Public so the parser can assign them directly. After each successful parse they hold the
     * request's date and district id, null when the short SelectCinemaRequest constructor was
     * used.
     */
    public String mDate;
    public String mDistinctId;
    private Cinema[] cinemaList;
    private Cinema[] offenCinemaList;

    private District[] districtList;
    private BusinessArea[] circleList;
    private SubWayLineItem[] subwayList;
    /**
     * Uses the nested SubwayRelationShip type of SubWayLineItem. Its counterpart for business
     * areas is cinemaCircleRelList, typed BusinessArea.RelationShip.
     */
    private SubWayLineItem.SubwayRelationShip[] cinemaSubwayRelList;

    private BusinessArea.RelationShip[] cinemaCircleRelList;

    public SubWayLineItem.SubwayRelationShip[] getCinemaSubwayRelList() {
        return cinemaSubwayRelList;
    }

    public void setCinemaSubwayRelList(SubWayLineItem.SubwayRelationShip[] cinemaSubwayRelList) {
        this.cinemaSubwayRelList = cinemaSubwayRelList;
    }

    public Cinema[] getOffenCinemaList() {
        return offenCinemaList;
    }

    public void setOffenCinemaList(Cinema[] offenCinemaList) {
        this.offenCinemaList = offenCinemaList;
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

    public BusinessArea[] getCircleList() {
        return circleList;
    }

    public void setCircleList(BusinessArea[] circleList) {
        this.circleList = circleList;
    }

    public SubWayLineItem[] getSubwayList() {
        return subwayList;
    }

    public void setSubwayList(SubWayLineItem[] subwayList) {
        this.subwayList = subwayList;
    }

    public BusinessArea.RelationShip[] getCinemaCircleRelList() {
        return cinemaCircleRelList;
    }

    public void setCinemaCircleRelList(BusinessArea.RelationShip[] cinemaCircleRelList) {
        this.cinemaCircleRelList = cinemaCircleRelList;
    }
}
