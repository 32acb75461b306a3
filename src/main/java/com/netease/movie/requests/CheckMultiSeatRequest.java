/*
 * Sends the selected seat string and ticket id as a secure, uncompressed GET to the seat-check
 * endpoint. Seats already owned are added when given, followed by the current login id and token.
 * The two constructors differ only in whether ownedSeatInfo is set; otherwise it stays null and is
 * left out of the query. The reply is mapped onto a plain NetworkResponse, so only its status
 * fields are available. A mapping that yields null is replaced by a response carrying the JSON
 * parse error code.
 */
package com.netease.movie.requests;

import com.netease.movie.parser.ResponseParser;

import unnamed.AccountManager;
import unnamed.HttpRequestTask;
import unnamed.NetworkResponse;
import unnamed.JsonHelper;
import unnamed.Parser;
import com.common.net.HttpRequestData;

/**
 * 检查所选座位请求， 解析响应
 * 
 */
public class CheckMultiSeatRequest extends HttpRequestTask {

    private String seatInfo;

    private String ticketId;
    
    /**
     * Null unless the three-argument constructor was used.
     */
    private String ownedSeatInfo;

    public CheckMultiSeatRequest(String seatInfo, String ticketId) {
        this.seatInfo = seatInfo;
        this.ticketId = ticketId;
    }
    
    public CheckMultiSeatRequest(String seatInfo, String ticketId, String ownedSeatInfo) {
        this.seatInfo = seatInfo;
        this.ticketId = ticketId;
        this.ownedSeatInfo = ownedSeatInfo;
    }

    @Override
    protected HttpRequestData createSendData() {
        String url = NTESMovieRequestData.BASE_URL
                + NTESMovieRequestData.URL_CHECK_SEATINFO;
        NTESMovieRequestData rd = new NTESMovieRequestData(url, true);
        rd.setAppUrl(true);
        rd.setGet(true);
        rd.setSecurity(true);
        rd.setGzip(false);
        rd.addGetParam("seatInfo", seatInfo); 
        rd.addGetParam("ticketId", ticketId);
        // Tests for null, not emptiness, so an empty string is still sent as an empty
        // ownedSeatInfo parameter.
        if (ownedSeatInfo != null) {
            rd.addGetParam("ownedSeatInfo", ownedSeatInfo);
        }
        // Credentials are taken from AccountManager at build time, after the seat parameters have
        // been added.
        String loginId = AccountManager.getInstance().getLoginId();
        String loginToken = AccountManager.getInstance().getLoginToken();
        rd.addGetParam(NTESMovieRequestData.URL_PARAM_LOGIN_ID, loginId);
        rd.addGetParam(NTESMovieRequestData.URL_PARAM_LOGIN_TOKEN, loginToken);
        return rd;
    }

    @Override
    protected Parser createParser() {
        return new CheckSeatParser();
    }

    public static class CheckSeatParser extends ResponseParser {
        @Override
        protected Parser createParser() {
            return null;
        }

        @Override
        protected NetworkResponse parser(String jsonStr) {
            NetworkResponse resp = JsonHelper.getInstance().fromJson(jsonStr,
                    NetworkResponse.class);
            // Substitutes a response with ERR_CODE_JSON_PARSE so the caller never receives null
            // from this parser.
            if (resp == null) {
                resp = new NetworkResponse();
                resp.setRetcode(NetworkResponse.ERR_CODE_JSON_PARSE);
            }
            return resp;
        }
    }

}
