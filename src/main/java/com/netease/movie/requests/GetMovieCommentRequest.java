/*
 * Builds the GET request for one movie's comments and hands the reply to CommentParser. The
 * request is marked as an app URL with security on. It carries the login id and token from
 * AccountManager, the movie id, a page size, the max comment id given at construction and a fixed
 * comment type.
 */
package com.netease.movie.requests;

import unnamed.AccountManager;
import unnamed.HttpRequestTask;
import unnamed.Parser;
import com.common.net.HttpRequestData;

/**
 * 获取某电影的影片评论信息
 */
public class GetMovieCommentRequest extends HttpRequestTask {

    private String movieId;
    private String max_comm_id;
    /**
     * Comments asked for per page; stays 20 because nothing here changes it.
     */
    private int page_size = 20;

    public GetMovieCommentRequest(String movieId, String max_comm_id) {
        this.movieId = movieId;
        this.max_comm_id = max_comm_id;
    }

    @Override
    protected HttpRequestData createSendData() {
        String urlString = NTESMovieRequestData.BASE_URL + NTESMovieRequestData.URL_COMMENTS;

        NTESMovieRequestData requestData = new NTESMovieRequestData(urlString,
                true);
        requestData.setAppUrl(true);
        requestData.setGet(true);
        requestData.setSecurity(true);

        // Credentials are read when the send data is built, not in the constructor, so a login
        // that changes between the two is picked up.
        String loginId = AccountManager.getInstance().getLoginId();
        String loginToken = AccountManager.getInstance().getLoginToken();
        requestData
                .addGetParam(NTESMovieRequestData.URL_PARAM_LOGIN_ID, loginId);
        requestData.addGetParam(NTESMovieRequestData.URL_PARAM_LOGIN_TOKEN,
                loginToken);

        requestData.addGetParam(NTESMovieRequestData.URL_PARAM_MOVIE_ID,
                movieId);
        requestData.addGetParam(NTESMovieRequestData.URL_PARAM_PAGE_SIZE, ""
                + page_size);
        // The string concatenation sends max_comm_id in text form; the comment type parameter that
        // follows is always 1.
        requestData.addGetParam(NTESMovieRequestData.URL_PARAM_MAX_COMM_ID, ""
                + max_comm_id);
        requestData.addGetParam(NTESMovieRequestData.URL_PARAM_MAX_COMM_TYPE,
                1);
        return requestData;
    }

    @Override
    protected Parser createParser() {
        return new GetMovieCommentRequest$CommentParser();
    }

}
