/*
 * Parses the movie list reply and marks each movie as available or not from the request's period
 * type. On success it also stores the raw JSON under a cache key chosen by the request's flag.
 */
package com.netease.movie.requests;

import com.netease.movie.parser.ResponseParser;
import com.netease.movie.response.MoviesListResponse;

import unnamed.UserStore;
import unnamed.JsonHelper;
import unnamed.NetworkResponse;
import unnamed.Parser;

class GetMoviesRequest$GetMoviesParser extends ResponseParser {
	final GetMoviesRequest request;

	GetMoviesRequest$GetMoviesParser(GetMoviesRequest request) {
		super();
		this.request = request;
	}

	@Override
	protected Parser createParser() {
		return null;
	}

	@Override
	protected NetworkResponse parser(String str) {
		// Key is "moviecache0" for movies showing now and "moviecache1" for upcoming ones, so the
		// two lists are kept apart.
		String cacheKey = "moviecache" + (request.isVailabelNow ? 0 : 1);

		NetworkResponse result = JsonHelper.getInstance().fromJson(str,
				MoviesListResponse.class);
		if (result == null) {
			result = new NetworkResponse();
			result.setRetcode(NetworkResponse.ERR_CODE_JSON_PARSE);
		} else {
			// 更新缓存
			MoviesListResponse range = (MoviesListResponse) result;
			// 区分正在上映的结果
			range.isValable = request.isVailabelNow;
			// A null list counts as length zero, so no movie is marked but the reply is still
			// cached.
			int length = range.getList() == null ? 0 : range.getList().length;
			for (int i = 0; i < length; i++) {
				// mPeriodType is 0 exactly when isVailabelNow is true, as set in the request
				// constructor.
				range.getList()[i].setAvailable(request.mPeriodType == 0);
			}
			UserStore.getInstance().putString(cacheKey, str);
		}
		return result;
	}

}
