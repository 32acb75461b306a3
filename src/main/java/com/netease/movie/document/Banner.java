package com.netease.movie.document;

import java.io.Serializable;

/**
 * A banner of the discover page.
 */
public class Banner implements Serializable {

    private String name;
    private String url;
    private String picLargePath;
    private int shareId;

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

    public int getShareId() {
        return shareId;
    }

    public void setShareId(int shareId) {
        this.shareId = shareId;
    }
}
