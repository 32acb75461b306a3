/*
 * Maps a JSON movie-search reply onto SearchMovieResponse through JsonHelper. A null result
 * becomes a plain NetworkResponse marked ERR_CODE_JSON_PARSE, so callers never receive null.
 * createParser returns a new instance of this parser.
 */
package com.netease.movie.parser;

import com.netease.movie.response.SearchMovieResponse;

import unnamed.JsonHelper;
import unnamed.NetworkResponse;
import unnamed.Parser;

public class SearchMovieParser extends ResponseParser {
    
    @Override
    protected Parser createParser() {
        return new SearchMovieParser();
    }
    
    @Override
    protected NetworkResponse parser(String result) {
        NetworkResponse response = JsonHelper.getInstance().fromJson(result,
                SearchMovieResponse.class);
    
        if (response == null) {
            response = new NetworkResponse();
            response.setRetcode(NetworkResponse.ERR_CODE_JSON_PARSE);
        }
        
        return response;
    }

}
