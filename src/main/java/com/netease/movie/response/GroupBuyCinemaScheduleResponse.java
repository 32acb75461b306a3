/*
 * Describes group-buy schedules for a cinema as per-date GroupBuySchedule entries. Each entry
 * holds GroupBuyMovieScheduleItem rows with a movie's name, grade and a string list. Service
 * entries reuse GetScheduleInCinemaResponse.CinemaServiceInfo, so their icons come from that
 * class's type mapping.
 */
package com.netease.movie.response;

import unnamed.NetworkResponse;

public class GroupBuyCinemaScheduleResponse extends NetworkResponse {
    private GroupBuySchedule[] list;
    /**
     * Same element type as the schedule reply's detailList, so both replies share one set of
     * service codes.
     */
    private GetScheduleInCinemaResponse.CinemaServiceInfo[] detailList;

    public GetScheduleInCinemaResponse.CinemaServiceInfo[] getDetailList() {
        return detailList;
    }

    public void setDetailList(GetScheduleInCinemaResponse.CinemaServiceInfo[] detailList) {
        this.detailList = detailList;
    }

    public GroupBuySchedule[] getList() {
        return list;
    }

    public void setList(GroupBuySchedule[] list) {
        this.list = list;
    }

    /**
     * One date of the group-buy schedule. showDate stays a string, and movieList stays null until
     * it is set.
     */
    public static class GroupBuySchedule {
        private String showDate;
        private GroupBuyMovieScheduleItem[] movieList;

        public String getShowDate() {
            return showDate;
        }

        public void setShowDate(String showDate) {
            this.showDate = showDate;
        }

        public GroupBuyMovieScheduleItem[] getMovieList() {
            return movieList;
        }

        public void setMovieList(GroupBuyMovieScheduleItem[] movieList) {
            this.movieList = movieList;
        }
    }

    public static class GroupBuyMovieScheduleItem {
        private String movieName;
        /**
         * A float; no range is checked here.
         */
        private float movieGrade;
        private String[] noTypeList;

        public String getMovieName() {
            return movieName;
        }

        public void setMovieName(String movieName) {
            this.movieName = movieName;
        }

        public float getMovieGrade() {
            return movieGrade;
        }

        public void setMovieGrade(float movieGrade) {
            this.movieGrade = movieGrade;
        }

        public String[] getNoTypeList() {
            return noTypeList;
        }

        public void setNoTypeList(String[] noTypeList) {
            this.noTypeList = noTypeList;
        }
    }
}
