package com.netease.movie.document;

import java.io.Serializable;

/**
 * A showing of a film in a cinema.
 */
public class MovieSchedule implements Serializable {

    private String id;
    private String closeTime;
    private String uk;
    private String showDate;
    private String showTime;
    private String endTime;
    private String language;
    private String dimensional;
    private String hallName;
    private int hallSeatCount;
    private String price;
    private String listPrice;
    private String url;
    private int isDiscount;
    private int isSeatOccupy;
    private int isTomorrow;
    private int status;
    private int showStatus;
    private int seatSelect;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getCloseTime() {
        return closeTime;
    }

    public void setCloseTime(String closeTime) {
        this.closeTime = closeTime;
    }

    public String getUk() {
        return uk;
    }

    public void setUk(String uk) {
        this.uk = uk;
    }

    public String getShowDate() {
        return showDate;
    }

    public void setShowDate(String showDate) {
        this.showDate = showDate;
    }

    public String getShowTime() {
        return showTime;
    }

    public void setShowTime(String showTime) {
        this.showTime = showTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public String getLanguage() {
        return language;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public String getDimensional() {
        return dimensional;
    }

    public void setDimensional(String dimensional) {
        this.dimensional = dimensional;
    }

    public String getHallName() {
        return hallName;
    }

    public void setHallName(String hallName) {
        this.hallName = hallName;
    }

    public int getHallSeatCount() {
        return hallSeatCount;
    }

    public void setHallSeatCount(int hallSeatCount) {
        this.hallSeatCount = hallSeatCount;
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

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getIsDiscount() {
        return isDiscount;
    }

    public void setIsDiscount(int isDiscount) {
        this.isDiscount = isDiscount;
    }

    public int getIsSeatOccupy() {
        return isSeatOccupy;
    }

    public void setIsSeatOccupy(int isSeatOccupy) {
        this.isSeatOccupy = isSeatOccupy;
    }

    public int getIsTomorrow() {
        return isTomorrow;
    }

    public void setIsTomorrow(int isTomorrow) {
        this.isTomorrow = isTomorrow;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getShowStatus() {
        return showStatus;
    }

    public void setShowStatus(int showStatus) {
        this.showStatus = showStatus;
    }

    public int getSeatSelect() {
        return seatSelect;
    }

    public void setSeatSelect(int seatSelect) {
        this.seatSelect = seatSelect;
    }

    /**
     * Seats of this showing can be chosen unless the server says they cannot (seatSelect 0).
     */
    public boolean canSelectSeat() {
        return seatSelect != 0;
    }

    /**
     * Showings that are sold on another site open its page (an url) instead of the seat map.
     */
    public boolean needJumpToWap() {
        return url != null && url.length() > 0;
    }
}
