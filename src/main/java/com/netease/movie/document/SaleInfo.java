package com.netease.movie.document;

import android.app.Activity;
import android.content.Intent;

import java.io.Serializable;

import unnamed.JsonHelper;

/**
 * A coupon or group buy for sale, as the order page shows it.
 */
public class SaleInfo implements Serializable {

    private String id;
    private String cinemaId;
    private String cinemaName;
    private String couponName;
    private String couponDesc;
    private String couponListPrice;
    private String price;
    private String alarmStr;
    private String validDays;
    private String validTimeStr;
    private int buyCountMaxOnce;
    private int buyCountMinOnce;
    private boolean buyCountLimit;
    private boolean rebuy;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getCinemaId() {
        return cinemaId;
    }

    public void setCinemaId(String cinemaId) {
        this.cinemaId = cinemaId;
    }

    public String getCinemaName() {
        return cinemaName;
    }

    public void setCinemaName(String cinemaName) {
        this.cinemaName = cinemaName;
    }

    public String getCouponName() {
        return couponName;
    }

    public void setCouponName(String couponName) {
        this.couponName = couponName;
    }

    public String getCouponDesc() {
        return couponDesc;
    }

    public void setCouponDesc(String couponDesc) {
        this.couponDesc = couponDesc;
    }

    public String getCouponListPrice() {
        return couponListPrice;
    }

    public void setCouponListPrice(String couponListPrice) {
        this.couponListPrice = couponListPrice;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getAlarmStr() {
        return alarmStr;
    }

    public void setAlarmStr(String alarmStr) {
        this.alarmStr = alarmStr;
    }

    public String getValidDays() {
        return validDays;
    }

    public void setValidDays(String validDays) {
        this.validDays = validDays;
    }

    public String getValidTimeStr() {
        return validTimeStr;
    }

    public void setValidTimeStr(String validTimeStr) {
        this.validTimeStr = validTimeStr;
    }

    public int getBuyCountMaxOnce() {
        return buyCountMaxOnce;
    }

    public void setBuyCountMaxOnce(int buyCountMaxOnce) {
        this.buyCountMaxOnce = buyCountMaxOnce;
    }

    public int getBuyCountMinOnce() {
        return buyCountMinOnce;
    }

    public void setBuyCountMinOnce(int buyCountMinOnce) {
        this.buyCountMinOnce = buyCountMinOnce;
    }

    public boolean isBuyCountLimit() {
        return buyCountLimit;
    }

    public void setBuyCountLimit(boolean buyCountLimit) {
        this.buyCountLimit = buyCountLimit;
    }

    public boolean isRebuy() {
        return rebuy;
    }

    public void setRebuy(boolean rebuy) {
        this.rebuy = rebuy;
    }

    /**
     * Opens the order page again for a coupon bought before, in the cinema it was bought for.
     */
    public static void couponReBuy(Activity activity, String couponId, String cinemaName, String cinemaId) {
        SaleInfo info = new SaleInfo();
        info.setId(couponId);
        info.setCinemaName(cinemaName);
        info.setCinemaId(cinemaId);
        info.setRebuy(true);
        Intent intent = new Intent();
        intent.setClassName(activity, "com.netease.movie.activities.OrderEditActivity");
        intent.putExtra("order_type", 4002);
        intent.putExtra("data", JsonHelper.getInstance().toJson(info));
        activity.startActivity(intent);
    }
}
