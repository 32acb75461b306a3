/*
 * Builds the GET to BASE_URL plus URL_ORDER_RESEND for the order id given at construction. It adds
 * the login id and token that AccountManager holds when createSendData runs, and hands the reply
 * to ResendShortMsgRequest$ResendParser.
 */
package com.netease.movie.requests;

import unnamed.AccountManager;
import unnamed.HttpRequestTask;
import unnamed.Parser;
import com.common.net.HttpRequestData;

public class ResendShortMsgRequest extends HttpRequestTask {


    private String mOrderId;

    public ResendShortMsgRequest(String orderId) {
        super();
        mOrderId = orderId;
    }

    @Override
    protected HttpRequestData createSendData() {
        String url = NTESMovieRequestData.BASE_URL
                + NTESMovieRequestData.URL_ORDER_RESEND;
        NTESMovieRequestData data = new NTESMovieRequestData(url, true);
        data.setAppUrl(true);
        data.setGet(true);
        String lid = AccountManager.getInstance().getLoginId();
        String token = AccountManager.getInstance().getLoginToken();
        data.addGetParam(NTESMovieRequestData.URL_PARAM_LOGIN_ID, lid);
        data.addGetParam(NTESMovieRequestData.URL_PARAM_LOGIN_TOKEN, token);
        data.addGetParam(NTESMovieRequestData.URL_PARAM_ORDER_ID, mOrderId);
        return data;
    }

    @Override
    protected Parser createParser() {
        return new ResendShortMsgRequest$ResendParser();
    }

}
