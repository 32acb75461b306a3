package com.netease.movie.document;

import java.io.Serializable;

/**
 * A business area of a city with its cinema and group-buy counts.
 */
public class BusinessArea implements Serializable {

    private String id;
    private String name;
    private String spell;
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

    public String getSpell() {
        return spell;
    }

    public void setSpell(String spell) {
        this.spell = spell;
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

    public static class RelationShip implements Serializable {
    }
}
