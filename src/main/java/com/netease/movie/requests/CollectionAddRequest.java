/*
 * Adds one article to the logged-in user's collection with a secure, uncompressed GET. The request
 * carries the article id, login id and token, and a synchronous flag of "1". The built URL and the
 * raw reply are written to the debug log under TAG. An anonymous parser maps the reply onto a
 * plain NetworkResponse and, unlike the parsers that substitute an error response, returns
 * fromJson's result as is.
 */
package com.netease.movie.requests;

import com.common.log.Log;
import com.netease.movie.parser.ResponseParser;

import unnamed.AccountManager;
import unnamed.HttpRequestTask;
import unnamed.JsonHelper;
import unnamed.NetworkResponse;
import unnamed.Parser;
import com.common.net.HttpRequestData;

public class CollectionAddRequest extends HttpRequestTask{
    
    private static final String TAG = "CollectionAddRequest";
    
    private String mArticleID;
    
    public CollectionAddRequest(String articleID) {
        mArticleID = articleID;
    }

    @Override
    protected HttpRequestData createSendData() {
        String url = NTESMovieRequestData.BASE_URL
                + NTESMovieRequestData.URL_ARTICLE_COLLECTION_ADD;
        String loginId = AccountManager.getInstance().getLoginId();
        String loginToken = AccountManager.getInstance().getLoginToken();
        NTESMovieRequestData rd = new NTESMovieRequestData(url);
        rd.setGet(true);
        rd.setGzip(false);
        rd.setSecurity(true);
        // The single article id goes under the ARTICLE_IDS key, while the delete request uses
        // ARTICLE_ID.
        rd.addGetParam(NTESMovieRequestData.URL_PARAM_ARTICLE_IDS, mArticleID);
        rd.addGetParam(NTESMovieRequestData.URL_PARAM_LOGIN_ID, loginId);
        rd.addGetParam(NTESMovieRequestData.URL_PARAM_LOGIN_TOKEN, loginToken);
        // Flag sent with the fixed string value "1"; no constructor or setter changes it.
        rd.addGetParam(NTESMovieRequestData.URL_PARAM_IS_SYNCHRONOUS, "1");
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
                // The raw JSON is logged before mapping, so it appears in the log even when
                // mapping fails.
                Log.debug(TAG, "Respone: " + jsonStr);
                return JsonHelper.getInstance().fromJson(jsonStr, NetworkResponse.class);
            }
        };
    }

}
