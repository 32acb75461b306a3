package com.netease.movie.comment;

import java.io.Serializable;

/** An image of a post: its thumbnail and its original. */
public class Image implements Serializable {

    private String thumbnailUrl;
    private String originalUrl;

    public String getThumbnailUrl() {
        return thumbnailUrl;
    }

    public String getOriginalUrl() {
        return originalUrl;
    }
}
