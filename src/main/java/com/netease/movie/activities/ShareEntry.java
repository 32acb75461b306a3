/*
 * Serializable holder for a share title, link, image link and description, set only through its
 * setters; TabMoviesActivity fills one when an activity page has title, link and image, and puts
 * it in the "share" extra.
 */
package com.netease.movie.activities;

import java.io.Serializable;

public class ShareEntry implements Serializable {
	private static final long serialVersionUID = -4697953132955386003L;
	private String description;
    private String title;
    private String url;

    private String imageUrl;

    public final void setDescription(String description) {
        this.description = description;
    }
    public final void setTitle(String title) {
        this.title = title;
    }
    public final void setUrl(String url) {
        this.url = url;
    }

    public final void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }
}
