package com.netease.movie.document;

import java.io.Serializable;

/**
 * A search suggestion.
 */
public class KeywordTip implements Serializable {

    private String keyword;
    private String type;
    private String url;

    public String getKeyword() {
        return keyword;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
