package com.netease.movie.document;

import java.io.Serializable;

/**
 * An article of the home page and the collections.
 */
public class Article implements Serializable {

    private String id;
    private String title;
    private String highlight;
    private String picUrl;
    private String longPicUrl;
    private String clickUrl;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getHighlight() {
        return highlight;
    }

    public void setHighlight(String highlight) {
        this.highlight = highlight;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }

    public String getLongPicUrl() {
        return longPicUrl;
    }

    public void setLongPicUrl(String longPicUrl) {
        this.longPicUrl = longPicUrl;
    }

    public String getClickUrl() {
        return clickUrl;
    }

    public void setClickUrl(String clickUrl) {
        this.clickUrl = clickUrl;
    }
}
