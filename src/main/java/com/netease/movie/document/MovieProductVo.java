package com.netease.movie.document;

import java.io.Serializable;

/**
 * The schedule that seats are chosen for, as the seat call returns it.
 */
public class MovieProductVo implements Serializable {

    private String movieId;
    private String movieName;
    private String cinemaName;
    private String hallName;
    private String language;
    private String dimensional;
    private String isImax;
    private String price;
    private String priceClient;
    private String showTime;
    private String clientBuyNotice;
    private int isOnSaleClient;
    private int onSaleSeatCnt;

    public String getMovieId() {
        return movieId;
    }

    public void setMovieId(String movieId) {
        this.movieId = movieId;
    }

    public String getMovieName() {
        return movieName;
    }

    public void setMovieName(String movieName) {
        this.movieName = movieName;
    }

    public String getCinemaName() {
        return cinemaName;
    }

    public void setCinemaName(String cinemaName) {
        this.cinemaName = cinemaName;
    }

    public String getHallName() {
        return hallName;
    }

    public void setHallName(String hallName) {
        this.hallName = hallName;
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

    public String getIsImax() {
        return isImax;
    }

    public void setIsImax(String isImax) {
        this.isImax = isImax;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getPriceClient() {
        return priceClient;
    }

    public void setPriceClient(String priceClient) {
        this.priceClient = priceClient;
    }

    public String getShowTime() {
        return showTime;
    }

    public void setShowTime(String showTime) {
        this.showTime = showTime;
    }

    public String getClientBuyNotice() {
        return clientBuyNotice;
    }

    public void setClientBuyNotice(String clientBuyNotice) {
        this.clientBuyNotice = clientBuyNotice;
    }

    public int getIsOnSaleClient() {
        return isOnSaleClient;
    }

    public void setIsOnSaleClient(int isOnSaleClient) {
        this.isOnSaleClient = isOnSaleClient;
    }

    public int getOnSaleSeatCnt() {
        return onSaleSeatCnt;
    }

    public void setOnSaleSeatCnt(int onSaleSeatCnt) {
        this.onSaleSeatCnt = onSaleSeatCnt;
    }
}
