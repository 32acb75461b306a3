package com.netease.movie.document;

import java.io.Serializable;

/**
 * A subway line of a city and its stations.
 */
public class SubWayLineItem implements Serializable {

    private String id;
    private String name;
    private SubWayStationItem[] stationList;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public SubWayStationItem[] getStationList() {
        return stationList;
    }

    public void setStationList(SubWayStationItem[] stationList) {
        this.stationList = stationList;
    }

    private String cinemaCount = "0";
    private int grouponCount;

    public String cinemaCountGet() {
        return cinemaCount;
    }

    public void cinemaCountSet(String cinemaCount) {
        this.cinemaCount = cinemaCount;
    }

    public int grouponCountGet() {
        return grouponCount;
    }

    public void grouponCountSet(int grouponCount) {
        this.grouponCount = grouponCount;
    }

    public static class SubwayRelationShip implements Serializable {
        private String cinemaId;
        private String stationId;
        private String subwayId;

        public String getCinemaId() {
            return cinemaId;
        }

        public void setCinemaId(String cinemaId) {
            this.cinemaId = cinemaId;
        }

        public String getStationId() {
            return stationId;
        }

        public void setStationId(String stationId) {
            this.stationId = stationId;
        }

        public String getSubwayId() {
            return subwayId;
        }

        public void setSubwayId(String subwayId) {
            this.subwayId = subwayId;
        }
    }
}
