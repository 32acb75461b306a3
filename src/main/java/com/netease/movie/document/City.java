package com.netease.movie.document;

import java.io.Serializable;

/**
 * A city with its code and its spelling for sorting.
 */
public class City implements Serializable {

    private String code;
    private String name;
    private String spell;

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

    public String getSpell() {
        return spell;
    }

    public void setSpell(String spell) {
        this.spell = spell;
    }
}
