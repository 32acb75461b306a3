/*
 * Parses the movie detail reply into MovieDetailInfoResponse and, on success, writes the raw JSON
 * text to a file cache named by movie and city. It keeps the request that created it so it can
 * read the movie id.
 */
package com.netease.movie.requests;

import com.netease.movie.parser.ResponseParser;
import com.netease.movie.response.MovieDetailInfoResponse;

import unnamed.MovieDataManager;
import unnamed.JsonHelper;
import unnamed.MovieFileCache;
import unnamed.NetworkResponse;
import unnamed.Parser;
import unnamed.StringUtils;

class GetMovieDetailInfoRequest$GetMovieDetailParser extends ResponseParser{
	final GetMovieDetailInfoRequest request;

	GetMovieDetailInfoRequest$GetMovieDetailParser(GetMovieDetailInfoRequest request) {
		super();
		this.request = request;
	}

	@Override
	protected Parser createParser() {
		return null;
	}

	@Override
	protected NetworkResponse parser(String str) {
		NetworkResponse result = JsonHelper.getInstance().fromJson(str,
				MovieDetailInfoResponse.class);
		if(result == null){
			result = new NetworkResponse();
			result.setRetcode(NetworkResponse.ERR_CODE_JSON_PARSE);
		}
		else{
		    //维护文件
            MovieFileCache.writeTextFile(str,(request.mMovieId == null ? "" : request.mMovieId) +"_"+ MovieDataManager.getInstance().getUserInfo().getCityCode(), false);
		}
		return result;
	}
	
}
