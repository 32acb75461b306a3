package com.netease.movie.document;

import java.io.Serializable;

/**
 * A group buy offered in a cinema.
 */
public class GroupListItem implements Serializable {

    private String id;
    private String titleClient;
    private String price;
    private String listPrice;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitleClient() {
        return titleClient;
    }

    public void setTitleClient(String titleClient) {
        this.titleClient = titleClient;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getListPrice() {
        return listPrice;
    }

    public void setListPrice(String listPrice) {
        this.listPrice = listPrice;
    }
}
