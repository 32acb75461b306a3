package com.netease.movie.document;

import java.io.Serializable;

/**
 * A film of the home page's banner.
 */
public class Movie implements Serializable {

    private String id;
    private String name;
    private String grade;
    private String highlight;
    private String logo;
    private boolean isAvailableInCurrentCity;
    private boolean isScheduleSupport;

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

    public String getGrade() {
        return grade;
    }

    public void setGrade(String grade) {
        this.grade = grade;
    }

    public String getHighlight() {
        return highlight;
    }

    public void setHighlight(String highlight) {
        this.highlight = highlight;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public boolean getIsAvailableInCurrentCity() {
        return isAvailableInCurrentCity;
    }

    public void setIsAvailableInCurrentCity(boolean isAvailableInCurrentCity) {
        this.isAvailableInCurrentCity = isAvailableInCurrentCity;
    }

    public boolean getIsScheduleSupport() {
        return isScheduleSupport;
    }

    public void setIsScheduleSupport(boolean isScheduleSupport) {
        this.isScheduleSupport = isScheduleSupport;
    }
}
