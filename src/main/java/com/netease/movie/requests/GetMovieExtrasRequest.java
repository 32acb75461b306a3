/*
 * Builds a GET request for one movie's extras and parses the reply into an array of MovieComment
 * items. createSendData picks the comments endpoint when AppConfig.fake is set and the extras
 * endpoint otherwise, and always adds the movie id as a query parameter. The nested CommentParser
 * maps the body onto ExtrasResponse, whose commentList carries the items back to the caller.
 */
package com.netease.movie.requests;

import unnamed.Parser;
import unnamed.HttpRequestTask;
import unnamed.NetworkResponse;
import unnamed.JsonHelper;
import com.common.net.HttpRequestData;
import com.netease.movie.document.AppConfig;
import com.netease.movie.document.MovieComment;
import com.netease.movie.parser.ResponseParser;

/**
 * 获取电影评论（花絮）
 *
 */
public class GetMovieExtrasRequest extends HttpRequestTask {
    private String movieId;

    public GetMovieExtrasRequest(String movieId) {
        super();
        this.movieId = movieId;
    }

    @Override
    protected Parser createParser() {
        return new CommentParser();
    }

    @Override
    protected HttpRequestData createSendData() {
        String fullUrl = AppConfig.fake ? NTESMovieRequestData.BASE_URL + NTESMovieRequestData.URL_COMMENTS : NTESMovieRequestData.BASE_URL + NTESMovieRequestData.URL_EXTRAS;
        NTESMovieRequestData sendData = new NTESMovieRequestData(fullUrl, true);
        // The page size of 50 goes only with the comments endpoint. For example, fake true sends
        // page size 50 plus the movie id, while fake false sends just the movie id.
        if (AppConfig.fake) {
            sendData.addGetParam(NTESMovieRequestData.URL_PARAM_PAGE_SIZE, "50");
        }
        sendData.setAppUrl(true);
        sendData.setGet(true);
        sendData.setSecurity(false);
        sendData.addGetParam(NTESMovieRequestData.URL_PARAM_MOVIE_ID, movieId);
        return sendData;
    }


    public static class ExtrasResponse extends NetworkResponse {
        private MovieComment[] commentList;

        public MovieComment[] getCommentList() {
            return commentList;
        }

        public void setCommentList(MovieComment[] commentList) {
            this.commentList = commentList;
        }
    }


    /**
     * Without this fallback the task could receive null. With it, a failed parse comes back as a
     * NetworkResponse holding the JSON-parse error code.
     */
    public static class CommentParser extends ResponseParser {
        @Override
        protected Parser createParser() {
            return null;
        }

        @Override
        protected NetworkResponse parser(String result) {
            NetworkResponse requestResult = JsonHelper.getInstance().fromJson(result, ExtrasResponse.class);
            if (requestResult == null) {
                requestResult = new NetworkResponse();
                requestResult.setRetcode(NetworkResponse.ERR_CODE_JSON_PARSE);
            }
            return requestResult;
        }
    }


}
