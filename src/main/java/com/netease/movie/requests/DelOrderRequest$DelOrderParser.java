/*
 * Parses the reply to an order delete call into DelOrderRequest$DelOrdersResponse, which adds
 * nothing to NetworkResponse, so only the inherited status fields carry data. A null JsonHelper
 * result becomes an ERR_CODE_JSON_PARSE response.
 */
package com.netease.movie.requests;

import com.netease.movie.parser.ResponseParser;

import unnamed.JsonHelper;
import unnamed.NetworkResponse;
import unnamed.Parser;

public class DelOrderRequest$DelOrderParser extends ResponseParser {

        @Override
        protected NetworkResponse parser(String content) {
            NetworkResponse response = JsonHelper.getInstance().fromJson(content, DelOrderRequest$DelOrdersResponse.class);
            if (response == null) {
                response = new NetworkResponse();
                response.setRetcode(NetworkResponse.ERR_CODE_JSON_PARSE);
            }

            return response;
        }

        @Override
        protected Parser createParser() {
            return null;
        }

    }
