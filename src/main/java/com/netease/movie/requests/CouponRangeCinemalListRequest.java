/*
 * Combines caller-supplied coupon, position and time-window values with user data into one GET
 * request. The reply goes to CouponRangeCinemalListParser, which yields a GetCinemaResponse.
 */
package com.netease.movie.requests;

import unnamed.MovieDataManager;
import unnamed.HttpRequestTask;
import unnamed.Parser;
import com.common.net.HttpRequestData;

/**
 * Lists cinemas where a coupon can be used within a time range. It adds the user's frequent cinema
 * ids and city from MovieDataManager at send time.
 */
public class CouponRangeCinemalListRequest extends HttpRequestTask{
		private String groupBuyId;
		private String longitude;
		private String latitude;
		private String startTime;
		private String invalidTime;
		private String couponId;
		
		/**
		 * The constructor order is group-buy id, longitude, latitude, start time, invalid time,
		 * coupon id. Longitude comes before latitude here, while createSendData adds latitude
		 * first.
		 */
		public CouponRangeCinemalListRequest(String groupBuyId,
				String longitude, String latitude, String startTime,
				String invalidTime, String couponId) {
			super();
			this.groupBuyId = groupBuyId;
			this.longitude = longitude;
			this.latitude = latitude;
			this.startTime = startTime;
			this.invalidTime = invalidTime;
			this.couponId = couponId;
		}

		@Override
		protected HttpRequestData createSendData() {
			String url = NTESMovieRequestData.BASE_URL + NTESMovieRequestData.URL_RANGE_CINEMALIST;
			NTESMovieRequestData data = new NTESMovieRequestData(url, false);
			data.setAppUrl(true);
			data.setGet(true);
			// getUserInfo() is dereferenced here and again for the city without a null check. A
			// user info object must therefore be available whenever this request is built, or a
			// NullPointerException is thrown.
			String offenIds = MovieDataManager.getInstance().getUserInfo().getOffen_cinema_ids();
	        data.addGetParam(NTESMovieRequestData.URL_PARAM_OFFTEN_CINEMA_IDS, offenIds);
			data.addGetParam(NTESMovieRequestData.URL_PARAM_GROUPBUYID, groupBuyId);
			data.addGetParam(NTESMovieRequestData.URL_PARAM_COUPONID, couponId);
			data.addGetParam(NTESMovieRequestData.URL_PARAM_LATITUDE, latitude);
			data.addGetParam(NTESMovieRequestData.URL_PARAM_LONGITUDE, longitude);
			data.addGetParam(NTESMovieRequestData.URL_PARAM_STARTTIME, startTime);
			data.addGetParam(NTESMovieRequestData.URL_PARAM_INVALIDTIME, invalidTime);
			// The city goes under the literal key "city", while CouponCinemalListRequest sends its
			// city under "couponCity", so the two requests use different keys.
			data.addGetParam("city", MovieDataManager.getInstance().getUserInfo().getCityCode());
			return data;
		}

		@Override
		protected Parser createParser() {
			return new CouponRangeCinemalListRequest$CouponRangeCinemalListParser(this);
		}
	}
