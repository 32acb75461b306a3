package com.netease.movie.document;

import java.io.Serializable;

/**
 * A district of a city with its cinema and group-buy counts.
 */
public class District implements Serializable {

    private String id;
    private String name;
    private int cinemaCount;
    private int groupCount;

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

    public int getCinemaCount() {
        return cinemaCount;
    }

    public void setCinemaCount(int cinemaCount) {
        this.cinemaCount = cinemaCount;
    }

    public int getGroupCount() {
        return groupCount;
    }

    public void setGroupCount(int groupCount) {
        this.groupCount = groupCount;
    }

    public static class DistrictRelationShip implements Serializable {
    }
}
