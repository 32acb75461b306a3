/*
 * Turns a JSON reply into a MoviesListResponse, or into a NetworkResponse with the JSON-parse
 * error code when parsing yields null. It then clears the available flag on each parsed movie.
 */
package com.netease.movie.parser;

import unnamed.Parser;
import unnamed.NetworkResponse;
import unnamed.JsonHelper;
import com.netease.movie.response.MoviesListResponse;

public class GetMoviesParser extends ResponseParser {
    @Override
    protected Parser createParser() {
        return null;
    }

    @Override
    protected NetworkResponse parser(String result) {
        NetworkResponse requestResult = JsonHelper.getInstance().fromJson(result,
                MoviesListResponse.class);
        if (requestResult == null) {
            requestResult = new NetworkResponse();
            requestResult.setRetcode(NetworkResponse.ERR_CODE_JSON_PARSE);
        } else {
            MoviesListResponse response = (MoviesListResponse) requestResult;
            // A null list counts as zero, so the loop is skipped. For example, a list of 5 movies
            // gets all 5 flags set to false.
            int count = response.getList() == null ? 0 : response.getList().length;
            for (int i = 0; i < count; i++) {
                response.getList()[i].setAvailable(false);
            }
        }
        return requestResult;
    }
}
