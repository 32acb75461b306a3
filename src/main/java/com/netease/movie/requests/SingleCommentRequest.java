/*
 * Fetches one comment by post id with an unauthenticated GET request and decodes the reply into
 * SingleCommentResponse, which wraps a PostVO. Unlike the share request, no login id or token is
 * added, and security is switched off on the request data. The parser logs the body, decodes it,
 * and returns a parse-error response when decoding yields null.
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

public class SingleCommentRequest extends HttpRequestTask {

    private int post_id;

    /**
     *
     * @Title:SingleCommentRequest
     * @Description:get the comment info with the post_id
     * @param post_id
     */
    public SingleCommentRequest(int post_id) {
        super();
        this.post_id = post_id;
    }

    @Override
    protected HttpRequestData createSendData() {
        StringBuffer sb = new StringBuffer(NTESMovieRequestData.BASE_URL);
        sb.append(NTESMovieRequestData.URL_SINGLECOMMENT);
        // The second constructor argument is false here and setSecurity(false) follows, while the
        // authenticated requests pass true; only the post id is sent.
        NTESMovieRequestData data = new NTESMovieRequestData(sb.toString(), false);
        data.setAppUrl(true);
        data.setGet(true);
        data.setSecurity(false);
        data.addGetParam(NTESMovieRequestData.URL_PARAM_POST_ID, post_id);
        return data;
    }

    @Override
    protected Parser createParser() {
        return new SingleCommentParser();
    }

    public static class SingleCommentParser extends ResponseParser {
        @Override
        protected Parser createParser() {
            return null;
        }

        @Override
        protected NetworkResponse parser(String str) {
            NetworkResponse response;

            // str.toString() requires a non-null body; a null str throws here before the null
            // check below is reached.
            LogControl.logOut("dddd", str.toString());
            response = JsonSerializer.getInstance().deserialize(str, SingleCommentResponse.class);

            // A null decode becomes a bare NetworkResponse marked ERR_CODE_JSON_PARSE, so getPost
            // is only reachable after the code confirms success.
            if (response == null) {
                response = new NetworkResponse();
                response.setRetcode(NetworkResponse.ERR_CODE_JSON_PARSE);
            }

            return response;
        }
    }


    public static class SingleCommentResponse extends NetworkResponse {
        private PostVO post;

        public PostVO getPost() {
            return post;
        }

        public void setPost(PostVO post) {
            this.post = post;
        }
    }

}
