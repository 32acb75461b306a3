package com.netease.movie.document;

import java.io.Serializable;

/**
 * An activity or topic of the activity lists.
 */
public class ActivityItem implements Serializable {

    private String title;
    private String picUrl;
    private String picSmallPath;
    private String clickUrl;
    private String shareTitle;
    private String shareDesc;
    private String shareWeibo;
    private int activityStatus;
    private int type;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }

    public String getPicSmallPath() {
        return picSmallPath;
    }

    public void setPicSmallPath(String picSmallPath) {
        this.picSmallPath = picSmallPath;
    }

    public String getClickUrl() {
        return clickUrl;
    }

    public void setClickUrl(String clickUrl) {
        this.clickUrl = clickUrl;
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

    public int getActivityStatus() {
        return activityStatus;
    }

    public void setActivityStatus(int activityStatus) {
        this.activityStatus = activityStatus;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
