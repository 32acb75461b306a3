/*
 * Bundles a cinema listing reply: the cinemas themselves, the district, business-area and subway
 * arrays, and relation arrays typed by BusinessArea.RelationShip and
 * SubWayLineItem.SubwayRelationShip. Every field is private and reached only through its getter
 * and setter. These store and return the same reference, so a caller that edits a returned array
 * changes this object too. Fields stay null until set.
 */
package com.netease.movie.response;

import unnamed.NetworkResponse;
import com.netease.movie.document.BusinessArea;
import com.netease.movie.document.Cinema;
import com.netease.movie.document.District;
import com.netease.movie.document.SubWayLineItem;

public class GetCinemaResponse extends NetworkResponse {
    /**
     * Relation entries of BusinessArea.RelationShip, kept apart from circleList and cinemaList;
     * their shape is defined by that class.
     */
    private BusinessArea.RelationShip[] cinemaCircleRelList;
    private SubWayLineItem.SubwayRelationShip[] cinemaSubwayRelList;
    /**
     * Kept separate from cinemaList. The spelling offen also appears in the getter and setter
     * names, so renaming the field means renaming those public accessors too.
     */
    private Cinema[] offenCinemaList;

    public SubWayLineItem.SubwayRelationShip[] getCinemaSubwayRelList() {
        return cinemaSubwayRelList;
    }

    public void setCinemaSubwayRelList(SubWayLineItem.SubwayRelationShip[] cinemaSubwayRelList) {
        this.cinemaSubwayRelList = cinemaSubwayRelList;
    }

    public Cinema[] getOffenCinemaList() {
        return offenCinemaList;
    }

    public void setOffenCinemaList(Cinema[] offenCinemaList) {
        this.offenCinemaList = offenCinemaList;
    }

    public Cinema[] getCinemaList() {
        return cinemaList;
    }

    public void setCinemaList(Cinema[] cinemaList) {
        this.cinemaList = cinemaList;
    }

    public District[] getDistrictList() {
        return districtList;
    }

    public void setDistrictList(District[] districtList) {
        this.districtList = districtList;
    }

    public BusinessArea[] getCircleList() {
        return circleList;
    }

    public void setCircleList(BusinessArea[] circleList) {
        this.circleList = circleList;
    }

    public SubWayLineItem[] getSubwayList() {
        return subwayList;
    }

    public void setSubwayList(SubWayLineItem[] subwayList) {
        this.subwayList = subwayList;
    }

    /**
     * The main cinema array. It is declared after its accessors, which Java allows because a field
     * is visible throughout its class whatever the order.
     */
    private Cinema[] cinemaList;

    // 所有区域列表
    private District[] districtList;

    // 所有商圈列表
    private BusinessArea[] circleList;

    // 所有地铁列表
    private SubWayLineItem[] subwayList;

    public BusinessArea.RelationShip[] getCinemaCircleRelList() {
        return cinemaCircleRelList;
    }

    public void setCinemaCircleRelList(BusinessArea.RelationShip[] cinemaCircleRelList) {
        this.cinemaCircleRelList = cinemaCircleRelList;
    }

    /**
     * Ids and notice text carried alongside the lists. They are kept as strings, so no numeric
     * parsing happens here.
     */
    private String groupBuyId;
    private String couponId;
    private String notice;

    public String getGroupBuyId() {
        return groupBuyId;
    }

    public void setGroupBuyId(String groupBuyId) {
        this.groupBuyId = groupBuyId;
    }

    public String getCouponId() {
        return couponId;
    }

    public void setCouponId(String couponId) {
        this.couponId = couponId;
    }

    public String getNotice() {
        return notice;
    }

    public void setNotice(String notice) {
        this.notice = notice;
    }
}
