/*
 * Sends an authenticated GET request that shares one comment, identified by its post id, and
 * decodes the JSON reply into ShareCommentsResponse, which holds a score and a picture URL.
 * createSendData builds the URL from the base address and the share path and adds the cached login
 * id and token. ShareCommentParser logs the raw body before decoding it and turns a failed decode
 * into a parse-error response.
 */
package com.netease.movie.requests;

import unnamed.Parser;
import unnamed.HttpRequestTask;
import unnamed.NetworkResponse;
import com.common.json.JsonSerializer;
import com.common.net.HttpRequestData;
import com.netease.movie.parser.ResponseParser;
import com.netease.movie.util.LogControl;
import com.netease.urs.auth.URSAuth;

public class ShareCommentRequest extends HttpRequestTask {

    /**
     * Post id sent as an int query parameter; no range check is made here.
     */
    private int post_id;

    public ShareCommentRequest(int id) {
        super();
        this.post_id = id;

    }

    @Override
    protected HttpRequestData createSendData() {
        StringBuffer sb = new StringBuffer(NTESMovieRequestData.BASE_URL);
        sb.append(NTESMovieRequestData.URL_SHARE_COMMENTS);
        NTESMovieRequestData data = new NTESMovieRequestData(sb.toString(), true);
        data.setAppUrl(true);
        data.setGet(true);
        // Credentials are read from the URSAuth cache when the request is built, so the request
        // sends whatever session is cached at that moment.
        String id = URSAuth.getInstance().getCachedID();
        String token = URSAuth.getInstance().getCachedToken();
        data.addGetParam(NTESMovieRequestData.URL_PARAM_LOGIN_ID, id);
        data.addGetParam(NTESMovieRequestData.URL_PARAM_LOGIN_TOKEN, token);
        data.addGetParam(NTESMovieRequestData.URL_PARAM_POST_ID, post_id);
        return data;
    }

    @Override
    protected Parser createParser() {
        return new ShareCommentParser();
    }

    public static class ShareCommentParser extends ResponseParser {
        @Override
        protected Parser createParser() {
            return null;
        }

        @Override
        protected NetworkResponse parser(String str) {
            NetworkResponse response;
            // Logs the raw body under the tag "dddd" before decoding; str must be non-null,
            // because toString is called on it.
            LogControl.logOut("dddd", str.toString());
            response = JsonSerializer.getInstance().deserialize(str, ShareCommentsResponse.class);

            // On a failed decode a bare NetworkResponse marked ERR_CODE_JSON_PARSE replaces the
            // result, and it cannot then be cast to ShareCommentsResponse.
            if (response == null) {
                response = new NetworkResponse();
                response.setRetcode(NetworkResponse.ERR_CODE_JSON_PARSE);
            }

            return response;
        }
    }


    public static class ShareCommentsResponse extends NetworkResponse {
        private int score;
        private String pic_url;

        public int getScore() {
            return score;
        }

        public void setScore(int score) {
            this.score = score;
        }

        public String getPic_url() {
            return pic_url;
        }

        public void setPic_url(String pic_url) {
            this.pic_url = pic_url;
        }
    }
}
