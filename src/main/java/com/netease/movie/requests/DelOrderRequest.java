/*
 * Builds a GET request that deletes an order for the logged-in account and parses the reply with
 * DelOrderParser. It is sent to BASE_ORDER_URL, not the BASE_URL that every other request here
 * uses.
 */
package com.netease.movie.requests;

import unnamed.AccountManager;
import unnamed.HttpRequestTask;
import unnamed.Parser;
import com.common.net.HttpRequestData;

public class DelOrderRequest extends HttpRequestTask {

    private String order_id;

    public DelOrderRequest(String order_id) {
        this.order_id = order_id;
    }

    @Override
    protected HttpRequestData createSendData() {
        String url = NTESMovieRequestData.BASE_ORDER_URL + NTESMovieRequestData.URL_ORDER_DELETE;
        NTESMovieRequestData data = new NTESMovieRequestData(url, true);
        data.setAppUrl(true);
        data.setGet(true);
        String loginId = AccountManager.getInstance().getLoginId();
        String loginToken = AccountManager.getInstance().getLoginToken();
        data.addGetParam(NTESMovieRequestData.URL_PARAM_LOGIN_ID, loginId);
        data.addGetParam(NTESMovieRequestData.URL_PARAM_LOGIN_TOKEN, loginToken);
        // The product id is the fixed string "4" on every call; it is not a constructor argument.
        data.addGetParam(NTESMovieRequestData.URL_PARAM_PRODUCT_ID, "4");
        // The single order id passed to the constructor is sent, as given, under the ORDER_IDS
        // key.
        data.addGetParam(NTESMovieRequestData.URL_PARAM_ORDER_IDS, order_id);
        return data;
    }

    @Override
    protected Parser createParser() {
        return new DelOrderRequest$DelOrderParser();
    }
}
