package com.netease.movie.document;

import java.io.Serializable;

/**
 * An activity of the start screen and the banners.
 */
public class MovieActivity implements Serializable {

    private String name;
    private String url;
    private String picLargePath;
    private String picSmallPath;
    private String shareTitle;
    private String shareDesc;
    private String shareWeibo;
    private String locationType;
    private String startDate;
    private String endDate;
    private String activityStartDate;
    private String activityEndDate;
    private int type;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getPicLargePath() {
        return picLargePath;
    }

    public void setPicLargePath(String picLargePath) {
        this.picLargePath = picLargePath;
    }

    public String getPicSmallPath() {
        return picSmallPath;
    }

    public void setPicSmallPath(String picSmallPath) {
        this.picSmallPath = picSmallPath;
    }

    public String getShareTitle() {
        return shareTitle;
    }

    public void setShareTitle(String shareTitle) {
        this.shareTitle = shareTitle;
    }

    public String getShareDesc() {
        return shareDesc;
    }

    public void setShareDesc(String shareDesc) {
        this.shareDesc = shareDesc;
    }

    public String getShareWeibo() {
        return shareWeibo;
    }

    public void setShareWeibo(String shareWeibo) {
        this.shareWeibo = shareWeibo;
    }

    public String getLocationType() {
        return locationType;
    }

    public void setLocationType(String locationType) {
        this.locationType = locationType;
    }

    public String getStartDate() {
        return startDate;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public String getEndDate() {
        return endDate;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public String getActivityStartDate() {
        return activityStartDate;
    }

    public void setActivityStartDate(String activityStartDate) {
        this.activityStartDate = activityStartDate;
    }

    public String getActivityEndDate() {
        return activityEndDate;
    }

    public void setActivityEndDate(String activityEndDate) {
        this.activityEndDate = activityEndDate;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
