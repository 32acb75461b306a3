/*
 * Turns a JSON reply into a GetMovieScheduleResponse. When the JSON helper yields null, it
 * substitutes a plain NetworkResponse with the JSON-parse error code, so the result is never null.
 */
package com.netease.movie.parser;

import unnamed.Parser;
import unnamed.NetworkResponse;
import unnamed.JsonHelper;
import com.netease.movie.response.GetMovieScheduleResponse;

public class GetMovieScheduleParser extends ResponseParser {

    @Override
    protected Parser createParser() {
        return new GetMovieScheduleParser();
    }

    @Override
    protected NetworkResponse parser(String result) {
        NetworkResponse requestResult = JsonHelper.getInstance().fromJson(result,
                GetMovieScheduleResponse.class);
        if (requestResult == null) {
            requestResult = new NetworkResponse();
            requestResult.setRetcode(NetworkResponse.ERR_CODE_JSON_PARSE);
        }
        return requestResult;
    }

}
