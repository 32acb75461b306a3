/*
 * Submits cinema-correction text as a GET to the feedback base URL. The account id is added only
 * when the user is logged in and has a non-empty account id. SimpleResponseParser handles the
 * reply.
 */
package com.netease.movie.requests;

import com.netease.movie.document.UserInfo;
import com.netease.movie.parser.SimpleResponseParser;

import unnamed.MovieDataManager;
import unnamed.HttpRequestTask;
import unnamed.Parser;
import com.common.net.HttpRequestData;
import unnamed.StringUtils;

public class CinemaInfoCorrectRequest extends HttpRequestTask {

    private String content;

    public CinemaInfoCorrectRequest(String content) {
        this.content = content;
    }
    
    @Override
    protected HttpRequestData createSendData() {
        String url = NTESMovieRequestData.BASE_FEEDBACK_URL + "submitCinemaCorrect.html";
        NTESMovieRequestData rd = new NTESMovieRequestData(url, false);
        rd.setAppUrl(true);
        rd.setGet(true);

        rd.addGetParam("content", content);
        // The user info from MovieDataManager is dereferenced without a null check, so it must be
        // present when the send data is built.
        UserInfo userInfo = MovieDataManager.getInstance().getUserInfo();
        // A logged-out user, or one with an empty account id, sends the content alone.
        if (userInfo.getLoginStatus() && StringUtils.isNotEmpty(userInfo.getAcountId()))
            rd.addGetParam(NTESMovieRequestData.URL_PARAM_ACCOUNT_ID, userInfo.getAcountId());


        return rd;
    }

    @Override
    protected Parser createParser() {
        return new SimpleResponseParser();
    }

}
