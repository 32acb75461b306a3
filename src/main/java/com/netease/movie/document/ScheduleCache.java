package com.netease.movie.document;

import java.io.Serializable;

/**
 * The price of the schedule last shown on the seat map.
 */
public class ScheduleCache implements Serializable {

    private String id;
    private String uk;
    private String price;
    private int discount;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUk() {
        return uk;
    }

    public void setUk(String uk) {
        this.uk = uk;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public int getDiscount() {
        return discount;
    }

    public void setDiscount(int discount) {
        this.discount = discount;
    }
}
