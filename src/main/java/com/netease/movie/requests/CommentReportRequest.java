/*
 * Builds a GET request that reports a comment. It sends the logged-in account's id and token along
 * with the post id and the reason, and the reply is read by SimpleResponseParser.
 */
package com.netease.movie.requests;

import com.netease.movie.parser.SimpleResponseParser;

import unnamed.AccountManager;
import unnamed.HttpRequestTask;
import unnamed.Parser;
import com.common.net.HttpRequestData;

public class CommentReportRequest extends HttpRequestTask {

    private int post_id;
    private String reason;

    public CommentReportRequest(int post_id, String reason) {
        this.post_id = post_id;
        this.reason = reason;
    }

    @Override
    protected HttpRequestData createSendData() {
        String url = NTESMovieRequestData.BASE_URL + NTESMovieRequestData.URL_COMMENT_REPORT;
        NTESMovieRequestData data = new NTESMovieRequestData(url, true);
        data.setAppUrl(true);
        data.setGet(true);
        // The login id and token are read here, when the request is sent, not when it is
        // constructed. A request built before a login change therefore carries the account that is
        // current at send time.
        String accountId = AccountManager.getInstance().getLoginId();
        String token = AccountManager.getInstance().getLoginToken();
        data.addGetParam(NTESMovieRequestData.URL_PARAM_LOGIN_ID, accountId);
        data.addGetParam(NTESMovieRequestData.URL_PARAM_LOGIN_TOKEN, token);
        data.addGetParam(NTESMovieRequestData.URL_PARAM_POST_ID, post_id);
        data.addGetParam(NTESMovieRequestData.URL_PARAM_COMMENT_REASON, reason);

        return data;
    }

    @Override
    protected Parser createParser() {
        return new SimpleResponseParser();
    }

}
