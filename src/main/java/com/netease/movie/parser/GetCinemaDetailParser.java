/*
 * Maps a JSON reply onto GetCinemaDetailResponse through JsonHelper. When mapping yields null, a
 * bare NetworkResponse marked ERR_CODE_JSON_PARSE is returned instead, so callers never get null.
 * createParser returns a fresh instance of this parser.
 */
package com.netease.movie.parser;

import com.netease.movie.response.GetCinemaDetailResponse;

import unnamed.JsonHelper;
import unnamed.NetworkResponse;
import unnamed.Parser;

public class GetCinemaDetailParser extends ResponseParser {

    @Override
    protected Parser createParser() {
        return new GetCinemaDetailParser();
    }

    @Override
    protected NetworkResponse parser(String result) {
        NetworkResponse response = JsonHelper.getInstance().fromJson(result,
                GetCinemaDetailResponse.class);
     
        if (response == null) {
            response = new NetworkResponse();
            response.setRetcode(NetworkResponse.ERR_CODE_JSON_PARSE);
        }

        return response;
    }

}
