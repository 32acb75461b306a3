/*
 * Data holder that JsonHelper fills from the order-confirm reply: a coupon array in codeList and
 * the payment details in orderPayVo, on top of the return code and other fields inherited from
 * NetworkResponse.
 */
package com.netease.movie.requests;

import com.netease.movie.document.CouponItem;
import com.netease.movie.document.OrderPayVo;

import unnamed.NetworkResponse;

public class OrderConfirmRequest$OrderConfirmResponse extends NetworkResponse {
    private CouponItem[] codeList;
    private OrderPayVo orderPayVo;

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

}
