/*
 * Sends one text feedback message as a GET request. It can point at an earlier message and name an
 * already uploaded image file. It shares the account rule with the polling request, and parsing is
 * left to FeedbackSendParser.
 */
package com.netease.movie.requests;

import unnamed.Parser;
import unnamed.HttpRequestTask;
import com.common.net.HttpRequestData;
import com.common.util.Tools;
import com.netease.movie.context.AppContext;
import com.netease.movie.document.FeedbackMessage;
import com.netease.movie.document.UserInfo;
import com.netease.movie.parser.FeedbackSendParser;

public class FeedbackSendRequest extends HttpRequestTask {

    private FeedbackMessage msg;

    public FeedbackSendRequest(FeedbackMessage msg) {
        this.msg = msg;
    }

    @Override
    protected HttpRequestData createSendData() {
        String url = NTESMovieRequestData.BASE_FEEDBACK_URL + "sendFeedback.do";
        NTESMovieRequestData data = new NTESMovieRequestData(url);
        data.addGetParam("product", "movie");
        data.addGetParam("deviceType", "android");
        // msgId is included only when the message names a target message id. Otherwise the message
        // is sent without one.
        if (Tools.isNotEmpty(msg.getTargetMessageId())) {
            data.addGetParam("msgId", msg.getTargetMessageId());
        }
        UserInfo userInfo = AppContext.getInstance().getUserInfo();
        // The account id is sent only for a logged-in user with a non-empty id.
        if (userInfo.getLoginStatus() && Tools.isNotEmpty(userInfo.getAcountId())) {
            data.addGetParam("accountId", userInfo.getAcountId());
        }
        // The same text is sent as both message and title. It is added even when null, since there
        // is no empty check here.
        data.addGetParam("message", msg.getMessage());
        data.addGetParam("title", msg.getMessage());
        // A null check rather than isNotEmpty, so an empty image filename is still sent as an
        // empty parameter.
        if (msg.getImageUrl() != null)
            data.addGetParam("imageFilename", msg.getImageUrl());
        // The diagnostic flag is always sent as "1".
        data.addGetParam("diagnostic", "1");//诊断信息
        return data;
    }

    @Override
    protected Parser createParser() {
        return new FeedbackSendParser();
    }
}
