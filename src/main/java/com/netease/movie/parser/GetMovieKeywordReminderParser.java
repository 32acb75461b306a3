/*
 * Maps a JSON reply onto GetMovieKeywordReminderResponse through JsonHelper. If mapping gives
 * null, a plain NetworkResponse carrying ERR_CODE_JSON_PARSE takes its place, so the result is
 * never null. createParser hands back a new instance of this parser.
 */
package com.netease.movie.parser;

import com.netease.movie.response.GetMovieKeywordReminderResponse;

import unnamed.JsonHelper;
import unnamed.NetworkResponse;
import unnamed.Parser;

public class GetMovieKeywordReminderParser extends ResponseParser {

    @Override
    protected Parser createParser() {
        return new GetMovieKeywordReminderParser();
    }

    @Override
    protected NetworkResponse parser(String result) {
        NetworkResponse response = JsonHelper.getInstance().fromJson(result,
                GetMovieKeywordReminderResponse.class);
     
        if (response == null) {
            response = new NetworkResponse();
            response.setRetcode(NetworkResponse.ERR_CODE_JSON_PARSE);
        }

        return response;
    }

}
