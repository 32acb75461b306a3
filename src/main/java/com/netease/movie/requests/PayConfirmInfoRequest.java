/*
 * Builds the GET for pay-confirm info on one order, sent to BASE_URL plus URL_PAY_CONFIRM_INFO as
 * an app URL. It carries the order id from the constructor plus the login id and token read from
 * AccountManager when createSendData runs. Replies go to
 * PayConfirmInfoRequest$PayConfirmInfoParser, which is handed this request.
 */
package com.netease.movie.requests;

import unnamed.AccountManager;
import unnamed.HttpRequestTask;
import unnamed.Parser;
import com.common.net.HttpRequestData;

public class PayConfirmInfoRequest extends HttpRequestTask {
    String orderId;

    public PayConfirmInfoRequest(String orderId) {
        super();
        this.orderId = orderId;
    }

    @Override
    protected HttpRequestData createSendData() {
        String url = NTESMovieRequestData.BASE_URL
                + NTESMovieRequestData.URL_PAY_CONFIRM_INFO;
        NTESMovieRequestData data = new NTESMovieRequestData(url, true);
        data.setAppUrl(true);
        data.setGet(true);
        // order_id, login_id and login_token are written as literal names here, so changing the
        // URL_PARAM_ constants used elsewhere does not affect this request.
        data.addGetParam("order_id", this.orderId);
        data.addGetParam("login_id", AccountManager.getInstance().getLoginId());
        data.addGetParam("login_token", AccountManager.getInstance().getLoginToken());
        return data;
    }

    @Override
    protected Parser createParser() {
        return new PayConfirmInfoRequest$PayConfirmInfoParser(this);
    }

}
