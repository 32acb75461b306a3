/*
 * Turns a JSON reply into a GetSplashImgResponse. When the JSON helper yields null, it returns a
 * plain NetworkResponse carrying the JSON-parse error code, never null.
 */
package com.netease.movie.parser;

import unnamed.Parser;
import unnamed.NetworkResponse;
import unnamed.JsonHelper;
import com.netease.movie.response.GetSplashImgResponse;

public class GetSplashImgParser extends ResponseParser {

    @Override
    protected Parser createParser() {
        return null;
    }

    @Override
    protected NetworkResponse parser(String result) {
        NetworkResponse requestResult = JsonHelper.getInstance().fromJson(result, GetSplashImgResponse.class);
        if (requestResult == null) {
            requestResult = new NetworkResponse();
            requestResult.setRetcode(NetworkResponse.ERR_CODE_JSON_PARSE);
        }
        return requestResult;
    }
}
