/*
 * Asks for the ids of the articles in the logged-in user's collection with a secure, uncompressed
 * GET. The request carries only the login id and token. The reply is logged and mapped onto
 * CollectionIdListResponse, which holds the ids as strings. A null mapping is replaced by a plain
 * NetworkResponse with the JSON parse error code, so callers must check the type before reading
 * the list.
 */
package com.netease.movie.requests;

import com.common.log.Log;
import com.netease.movie.parser.ResponseParser;

import java.util.List;

import unnamed.AccountManager;
import unnamed.HttpRequestTask;
import unnamed.JsonHelper;
import unnamed.NetworkResponse;
import unnamed.Parser;
import com.common.net.HttpRequestData;

public class CollectionIdListRequest extends HttpRequestTask {

    private static final String TAG = "CollectionIdListRequest";

    @Override
    protected HttpRequestData createSendData() {
        String url = NTESMovieRequestData.BASE_URL
                + NTESMovieRequestData.URL_ARTICLE_COLLECTION_ID_LIST;
        String loginId = AccountManager.getInstance().getLoginId();
        String loginToken = AccountManager.getInstance().getLoginToken();
        NTESMovieRequestData rd = new NTESMovieRequestData(url);
        rd.setGet(true);
        rd.setGzip(false);
        rd.setSecurity(true);
        // Login id and token are the only parameters; no paging is sent, so the whole list comes
        // back in one reply.
        rd.addGetParam(NTESMovieRequestData.URL_PARAM_LOGIN_ID, loginId);
        rd.addGetParam(NTESMovieRequestData.URL_PARAM_LOGIN_TOKEN, loginToken);
        Log.debug(TAG, "Request: " + rd.getUrl());
        return rd;
    }

    @Override
    protected Parser createParser() {
        return new ResponseParser() {

            @Override
            protected Parser createParser() {
                return null;
            }

            @Override
            protected NetworkResponse parser(String jsonStr) {
                Log.debug(TAG, "Response: " + jsonStr);
                NetworkResponse resp = JsonHelper.getInstance().fromJson(jsonStr,
                        CollectionIdListResponse.class);
                // Substituting an error response means this parser never returns null, unlike the
                // detail parser.
                if (resp == null) {
                    resp = new NetworkResponse();
                    resp.setRetcode(NetworkResponse.ERR_CODE_JSON_PARSE);
                }
                return resp;
            }
        };
    }

    public static class CollectionIdListResponse extends NetworkResponse {

        /**
         * Holds ids as strings, not Article objects as in the detail response; the list is stored
         * and returned without copying.
         */
        private List<String> mArticleList;

        public void setArticleList(List<String> articleList) {
            mArticleList = articleList;
        }

        public List<String> getArticleList() {
            return mArticleList;
        }
    }

}
