/*
 * Carries the single SaleInfo from a coupon prepare reply; it is null until setCouponInfo is
 * called.
 */
package com.netease.movie.requests;

import com.netease.movie.document.SaleInfo;

import unnamed.NetworkResponse;

public class CouponPrepareRequest$CouponPrepareResponse extends NetworkResponse {

		private SaleInfo couponInfo;

		public SaleInfo getCouponInfo() {
			return couponInfo;
		}

		public void setCouponInfo(SaleInfo couponInfo) {
			this.couponInfo = couponInfo;
		}

	}
