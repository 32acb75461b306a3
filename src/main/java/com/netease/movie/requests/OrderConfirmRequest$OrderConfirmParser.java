/*
 * Turns the order-confirm JSON body into an OrderConfirmRequest$OrderConfirmResponse through the
 * shared JsonHelper. When that yields null, parser returns a plain NetworkResponse marked
 * ERR_CODE_JSON_PARSE instead, so parser never returns null.
 */
package com.netease.movie.requests;

import com.netease.movie.parser.ResponseParser;

import unnamed.JsonHelper;
import unnamed.NetworkResponse;
import unnamed.Parser;

public class OrderConfirmRequest$OrderConfirmParser extends ResponseParser {

    @Override
    protected Parser createParser() {
        return null;
    }

    @Override
    protected NetworkResponse parser(String jsonString) {
        NetworkResponse response = JsonHelper.getInstance().fromJson(jsonString, OrderConfirmRequest$OrderConfirmResponse.class);
        if (response == null) {
            // response could not be parsed
            response = new NetworkResponse();
            response.setRetcode(NetworkResponse.ERR_CODE_JSON_PARSE);
        }

        return response;
    }

}
