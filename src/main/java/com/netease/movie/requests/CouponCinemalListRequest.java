/*
 * Builds a GET request for the cinemas tied to a group-buy id, near a given latitude and longitude
 * in a given city. It sends no login data and passes the reply to CouponCinemalListParser.
 */
package com.netease.movie.requests;

import unnamed.HttpRequestTask;
import unnamed.Parser;
import com.common.net.HttpRequestData;

public class CouponCinemalListRequest extends HttpRequestTask {
	private String groupBuyId;
	private String cityCode;
	private String longitude;
	private String latitude;

	public CouponCinemalListRequest(String groupBuyId, String cityCode,
			String longitude, String latitude) {
		super();
		this.groupBuyId = groupBuyId;
		this.cityCode = cityCode;
		this.longitude = longitude;
		this.latitude = latitude;
	}

	@Override
	protected HttpRequestData createSendData() {
		String url = NTESMovieRequestData.BASE_URL + NTESMovieRequestData.URL_COUPON_CINEMALIST;
		NTESMovieRequestData data = new NTESMovieRequestData(url, false);
		data.setAppUrl(true);
		data.setGet(true);
		data.addGetParam(NTESMovieRequestData.URL_PARAM_GROUPBUYID, groupBuyId);
		data.addGetParam(NTESMovieRequestData.URL_PARAM_LATITUDE, latitude);
		data.addGetParam(NTESMovieRequestData.URL_PARAM_LONGITUDE, longitude);
		// The city code goes under the literal key "couponCity" rather than a NTESMovieRequestData
		// constant, so renaming that parameter means editing this string.
		data.addGetParam("couponCity", cityCode);
		return data;
	}

	@Override
	protected Parser createParser() {
		// Passes this request to the parser, which keeps it in its request field.
		return new CouponCinemalListRequest$CouponCinemalListParser(this);
	}
}
