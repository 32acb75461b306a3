/*
 * Holds a schedule reply as an array of GetScheduleInCinemaResponse.DateMovieListUnit entries on
 * top of the NetworkResponse base, behind a plain getter and setter.
 */
package com.netease.movie.response;

import unnamed.NetworkResponse;

public class GetMovieScheduleResponse extends NetworkResponse {
    private GetScheduleInCinemaResponse.DateMovieListUnit[] ticketUnitList;

    public GetMovieScheduleResponse() {
        super();
    }

    public GetScheduleInCinemaResponse.DateMovieListUnit[] getTicketUnitList() {
        return ticketUnitList;
    }

    public void setTicketUnitList(
            GetScheduleInCinemaResponse.DateMovieListUnit[] ticketUnitList) {
        this.ticketUnitList = ticketUnitList;
    }

}
