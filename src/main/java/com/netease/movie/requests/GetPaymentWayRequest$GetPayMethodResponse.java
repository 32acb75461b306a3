/*
 * Holds the parsed payment methods and keeps a reference to the request that produced them; the
 * array is null until the parser sets it.
 */
package com.netease.movie.requests;

import com.netease.movie.document.PayMethod;

import unnamed.NetworkResponse;

public class GetPaymentWayRequest$GetPayMethodResponse extends NetworkResponse {
	final GetPaymentWayRequest request;
	private PayMethod[] payMethodList;

	public GetPaymentWayRequest$GetPayMethodResponse(GetPaymentWayRequest request) {
		super();
		this.request = request;
	}

	public PayMethod[] getpayMethodList() {
		return payMethodList;
	}

	public void setpayMethodList(PayMethod[] array) {
		this.payMethodList = array;
	}
}
