/*
 * Maps a JSON reply onto GroupBuyCinemaScheduleResponse through JsonHelper. A null mapping result
 * is replaced by a plain NetworkResponse marked ERR_CODE_JSON_PARSE, so callers never receive
 * null. createParser returns null here.
 */
package com.netease.movie.parser;

import com.netease.movie.response.GroupBuyCinemaScheduleResponse;

import unnamed.JsonHelper;
import unnamed.NetworkResponse;
import unnamed.Parser;

public class GroupBuyScheduleParser extends ResponseParser {

    @Override
    protected Parser createParser() {
        return null;
    }

    @Override
    protected NetworkResponse parser(String result) {
        NetworkResponse response = JsonHelper.getInstance().fromJson(result, GroupBuyCinemaScheduleResponse.class);

        if (response == null) {
            response = new NetworkResponse();
            response.setRetcode(NetworkResponse.ERR_CODE_JSON_PARSE);
        }

        return response;
    }

}
