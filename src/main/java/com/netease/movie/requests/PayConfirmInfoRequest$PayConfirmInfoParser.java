/*
 * Maps the pay-confirm JSON reply onto PayConfirmInfoRequest$PayConfirmInfoResponse through
 * JsonHelper. When that mapping gives null, parser falls back to a bare NetworkResponse with
 * ERR_CODE_JSON_PARSE, so callers always get an object whose retcode can be checked.
 */
package com.netease.movie.requests;

import unnamed.AbstractResponseParser;
import unnamed.JsonHelper;
import unnamed.NetworkResponse;
import unnamed.Parser;

class PayConfirmInfoRequest$PayConfirmInfoParser extends AbstractResponseParser {
    /**
     * Set once in the constructor; PayConfirmInfoRequest.createParser passes itself here.
     */
    final PayConfirmInfoRequest request;

    PayConfirmInfoRequest$PayConfirmInfoParser(PayConfirmInfoRequest payconfirminforequest) {
        super();
        request = payconfirminforequest;
    }

    @Override
    protected Parser createParser() {
        return null;
    }

    @Override
    protected NetworkResponse parser(String jsonString) {
        NetworkResponse response = JsonHelper.getInstance().fromJson(jsonString, PayConfirmInfoRequest$PayConfirmInfoResponse.class);
        if (response == null) {
            // response could not be parsed
            response = new NetworkResponse();
            response.setRetcode(NetworkResponse.ERR_CODE_JSON_PARSE);
        }
        return response;
    }

}
