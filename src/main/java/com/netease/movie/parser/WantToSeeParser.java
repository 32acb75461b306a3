/*
 * Maps a JSON reply onto WantToSeeResponse through JsonHelper. A null mapping result is replaced
 * by a plain NetworkResponse marked ERR_CODE_JSON_PARSE, so callers never receive null.
 * createParser returns null here.
 */
package com.netease.movie.parser;

import com.netease.movie.response.WantToSeeResponse;

import unnamed.JsonHelper;
import unnamed.NetworkResponse;
import unnamed.Parser;

public class WantToSeeParser extends ResponseParser {

    @Override
    protected Parser createParser() {
        return null;
    }

    @Override
    protected NetworkResponse parser(String result) {
        NetworkResponse response = JsonHelper.getInstance().fromJson(result,
                WantToSeeResponse.class);

        if (response == null) {
            response = new NetworkResponse();
            response.setRetcode(NetworkResponse.ERR_CODE_JSON_PARSE);
        }

        return response;
    }

}
