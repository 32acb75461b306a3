/*
 * Result of a coupon check; it starts as invalid with a generic message.
 */
package com.netease.movie.document;

/**
 * 优惠券信息
 * 
 * 
 */
public class CouponItem$CouponDesc{
    public boolean isCouponValidInOrder = false;
    public String errorDesc = "抱歉，您本次的订单无法使用该优惠券";
}
