/*
 * Posts a user's comment on a movie as a GET request signed with the cached URS login ID and
 * token. The reply is parsed into the created post plus a score.
 */
package com.netease.movie.requests;

import unnamed.Parser;
import unnamed.HttpRequestTask;
import unnamed.NetworkResponse;
import com.common.json.JsonSerializer;
import com.common.net.HttpRequestData;
import com.netease.movie.document.PostVO;
import com.netease.movie.parser.ResponseParser;
import com.netease.movie.util.LogControl;
import com.netease.urs.auth.URSAuth;

public class AddCommentRequest extends HttpRequestTask {

    private String postId;

    private String message;

    public AddCommentRequest(String movieId, String commentMessage) {
        // Prefixes the movie id, so movie id "123" is sent as the product id "movie_123".
        postId = "movie_" + movieId;
        message = commentMessage;
    }

    @Override
    protected HttpRequestData createSendData() {
        String path = NTESMovieRequestData.BASE_URL + NTESMovieRequestData.URL_ADD_COMMENTS;
        NTESMovieRequestData data = new NTESMovieRequestData(path, true);
        data.setAppUrl(true);
        data.setGet(true);

        final String loginId = URSAuth.getInstance().getCachedID();
        final String token = URSAuth.getInstance().getCachedToken();
        data.addGetParam(NTESMovieRequestData.URL_PARAM_LOGIN_ID, loginId);
        data.addGetParam(NTESMovieRequestData.URL_PARAM_LOGIN_TOKEN, token);
        data.addGetParam(NTESMovieRequestData.URL_PARAM_MOBILE_OS_TYPE, "android");

        data.addGetParam(NTESMovieRequestData.URL_PARAM_PRODUCT_ID, postId);
        // The comment text travels as a GET parameter, not as a request body.
        data.addGetParam(NTESMovieRequestData.URL_PARAM_BODY, message);
        return data;
    }

    @Override
    protected Parser createParser() {
        return new AddCommentParser();
    }

    public static class AddCommentParser extends ResponseParser {
        @Override
        protected Parser createParser() {
            return null;
        }

        @Override
        protected NetworkResponse parser(String json) {
            // Logs the raw reply under the tag "dddd" before parsing. json has to be non-null here
            // or toString throws.
            LogControl.logOut("dddd", json.toString());
            NetworkResponse res = JsonSerializer.getInstance().deserialize(json,
                    AddCommentsResponse.class);
            // Without a parsed object, the caller gets a NetworkResponse marked with retcode -3.
            if (res == null) {
                res = new NetworkResponse();
                res.setRetcode(NetworkResponse.ERR_CODE_JSON_PARSE);
            }
            return res;
        }

    }

    /**
     * post holds the created comment as a PostVO. score stays 0 when the reply omits it.
     */
    public static class AddCommentsResponse extends NetworkResponse {
        private PostVO post;

        private int score;

        public PostVO getPost() {
            return post;
        }

        public void setPost(PostVO post) {
            this.post = post;
        }

        public int getScore() {
            return score;
        }

        public void setScore(int score) {
            this.score = score;
        }
    }
}
