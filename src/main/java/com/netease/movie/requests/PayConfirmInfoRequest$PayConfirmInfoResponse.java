/*
 * Result of the pay-confirm lookup as filled by JsonHelper: payment details in orderPayVo and two
 * separate coupon arrays, codeList and unusableCodeList, each with its own getter and setter, on
 * top of the inherited NetworkResponse fields such as the return code.
 */
package com.netease.movie.requests;

import com.netease.movie.document.CouponItem;
import com.netease.movie.document.OrderPayVo;

import unnamed.NetworkResponse;

public class PayConfirmInfoRequest$PayConfirmInfoResponse extends NetworkResponse {
    private OrderPayVo orderPayVo;
    private CouponItem[] codeList;
    private CouponItem[] unusableCodeList;

    public OrderPayVo getOrderPayVo() {
        return orderPayVo;
    }

    public void setOrderPayVo(OrderPayVo orderPayVo) {
        this.orderPayVo = orderPayVo;
    }

    public CouponItem[] getCodeList() {
        return codeList;
    }

    public void setCodeList(CouponItem[] codeList) {
        this.codeList = codeList;
    }

    public CouponItem[] getUnusableCodeList() {
        return unusableCodeList;
    }

    public void setUnusableCodeList(CouponItem[] unusableCodeList) {
        this.unusableCodeList = unusableCodeList;
    }

}
