package com.netease.movie.document;

import java.io.Serializable;

/**
 * A tag that articles are listed under.
 */
public class ArticleTagVO implements Serializable {

    private String id;
    private String name;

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
}
