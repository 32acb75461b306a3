/*
 * Parses the cinema-list reply into SelectCinemaRequest$SelectCinemaResponse. On success it copies
 * the date and district id that SelectCinemaRequest.createParser stored in its public fields onto
 * the response, so the response carries the values the request was built with. On a null parse it
 * returns a plain NetworkResponse with ERR_CODE_JSON_PARSE, and those values are not carried over.
 */
package com.netease.movie.requests;

import com.netease.movie.parser.ResponseParser;

import unnamed.JsonHelper;
import unnamed.NetworkResponse;
import unnamed.Parser;

public class SelectCinemaRequest$SelectCinemaParser extends ResponseParser {

    public String mDate;
    public String mDistinctId;

    @Override
    protected Parser createParser() {
        return null;
    }

    @Override
    protected NetworkResponse parser(String jsonString) {

        NetworkResponse response = JsonHelper.getInstance().fromJson(jsonString, SelectCinemaRequest$SelectCinemaResponse.class);
        if (response == null) {
            // response could not be parsed
            response = new NetworkResponse();
            response.setRetcode(NetworkResponse.ERR_CODE_JSON_PARSE);
        } else {
            // The cast holds because JsonHelper was asked for exactly this class, and it runs only
            // on the non-null branch.
            SelectCinemaRequest$SelectCinemaResponse realResponse = (SelectCinemaRequest$SelectCinemaResponse) response;
            realResponse.mDate = mDate;
            realResponse.mDistinctId = mDistinctId;
        }

        return response;
    }

}
