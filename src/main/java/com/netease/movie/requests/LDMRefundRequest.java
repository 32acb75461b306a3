/*
 * Builds a signed GET request that asks the server to refund part or all of an order, and maps the
 * JSON reply to a response object. createSendData supplies the query for the HttpRequestTask base,
 * and createParser supplies the reply handler. The nested parser never returns null: when JSON
 * mapping yields nothing, it returns a bare NetworkResponse with retcode 0xfffffffd.
 */
package com.netease.movie.requests;

import com.netease.movie.parser.ResponseParser;

import unnamed.AccountManager;
import unnamed.HttpRequestTask;
import unnamed.JsonHelper;
import unnamed.NetworkResponse;
import unnamed.Parser;
import com.common.net.HttpRequestData;

/**
 * 申请部分/全部退款，GET 请求
 */
public class LDMRefundRequest extends HttpRequestTask {

    /**
     * Passed through unchanged as the refund-list query parameter, so the caller must already have
     * it in the form the server expects.
     */
    private String refundCode;
    private String orderId;

    public LDMRefundRequest(String refundCode, String orderId 
    		) {
        this.refundCode = refundCode;
        this.orderId = orderId;
    }

    @Override
    protected HttpRequestData createSendData() {
        String partialUrl = NTESMovieRequestData.URL_PARTIAL_REFUND;
        String url = NTESMovieRequestData.BASE_URL + partialUrl;
        NTESMovieRequestData data = new NTESMovieRequestData(url, true);
        data.setAppUrl(true);
        data.setGet(true);
        data.setSecurity(true);
        // Credentials are read from the AccountManager singleton when createSendData runs, not
        // when the request is built, so the query carries whichever login is current at send time.
        String loginId = AccountManager.getInstance().getLoginId();
        String loginToken = AccountManager.getInstance().getLoginToken();
        data.addGetParam(NTESMovieRequestData.URL_PARAM_LOGIN_ID, loginId);
        data.addGetParam(NTESMovieRequestData.URL_PARAM_LOGIN_TOKEN, loginToken);
        data.addGetParam(NTESMovieRequestData.URL_PARAM_ORDER_ID, orderId);
        data.addGetParam(NTESMovieRequestData.URL_PARAM_REFUND_LIST, refundCode);
        return data;
    }


    @Override
    protected Parser createParser() {
        return new LDMRefundParser();
    }


    class LDMRefundParser extends ResponseParser {

        @Override
        protected Parser createParser() {
            // No nested parser is used; the reply text is mapped directly in parser below.
            return null;
        }

        @Override
        protected NetworkResponse parser(String s) {
            NetworkResponse response = JsonHelper.getInstance().fromJson(s, LDMRefundResponse.class);
            // A failed mapping falls back to a plain NetworkResponse, not an LDMRefundResponse, so
            // callers should check the retcode before relying on the type.
            if (response == null) {
                response = new NetworkResponse();
                response.setRetcode(0xfffffffd);
            }
            return response;
        }
    }

    /**
     * Adds no fields of its own; it only gives the JSON mapper a concrete target type that keeps
     * the base response fields.
     */
    public static class LDMRefundResponse extends NetworkResponse {
    }
}
