package com.netease.movie.document;

import java.io.Serializable;

/**
 * A way to pay.
 */
public class PayMethod implements Serializable {

    private String code;
    private String name;
    private String logo;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }
}
