/*
 * Maps a JSON reply into the base NetworkResponse type itself, so only that type's own fields are
 * filled. A null result becomes a fresh NetworkResponse marked ERR_CODE_JSON_PARSE. createParser
 * returns null.
 */
package com.netease.movie.parser;

import unnamed.JsonHelper;
import unnamed.NetworkResponse;
import unnamed.Parser;

/**
 * 通用型返回结果的解析
 * 
 */
public class SimpleResponseParser extends ResponseParser {

    @Override
    protected Parser createParser() {
        return null;
    }

    @Override
    protected NetworkResponse parser(String result) {
        NetworkResponse response = JsonHelper.getInstance().fromJson(result,
                NetworkResponse.class);

        if (response == null) {
            response = new NetworkResponse();
            response.setRetcode(NetworkResponse.ERR_CODE_JSON_PARSE);
        }

        return response;
    }

}
