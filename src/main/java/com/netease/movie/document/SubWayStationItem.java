package com.netease.movie.document;

import java.io.Serializable;

/**
 * A station of a subway line.
 */
public class SubWayStationItem implements Serializable {

    private String id;
    private String name;
    private String lineName;
    private String subwayId;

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

    public String getLineName() {
        return lineName;
    }

    public void setLineName(String lineName) {
        this.lineName = lineName;
    }

    public String getSubwayId() {
        return subwayId;
    }

    public void setSubwayId(String subwayId) {
        this.subwayId = subwayId;
    }

    private int cinemaCount;
    private int groupCount;

    public int cinemaCountGet() {
        return cinemaCount;
    }

    public void cinemaCountSet(int cinemaCount) {
        this.cinemaCount = cinemaCount;
    }

    public int groupCountGet() {
        return groupCount;
    }

    public void groupCountSet(int groupCount) {
        this.groupCount = groupCount;
    }
}
