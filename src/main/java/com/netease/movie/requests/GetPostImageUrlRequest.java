/*
 * Requests the image URL for one post. createSendData builds the request from the stored post ID
 * and logs the final URL, and the parser returned by createParser logs the raw body and maps it
 * onto GetPostImageUrlResponse, whose url field carries the result.
 */
package com.netease.movie.requests;

import com.common.log.Log;
import com.netease.movie.parser.ResponseParser;

import unnamed.JsonHelper;
import unnamed.NetworkResponse;
import unnamed.Parser;
import unnamed.HttpRequestTask;
import com.common.net.HttpRequestData;

/**
 * Fetches the image URL for one post; the post ID is sent as the "postId" query parameter to the
 * server the app's server setting names.
 */
public class GetPostImageUrlRequest extends HttpRequestTask {
    private static final String TAG = "GetPostImageUrlRequest";
    /**
     * Relative path, appended to NTESMovieRequestData.BASE_URL when the request is built.
     */
    private static final String URL = "circle_share";
    private String mPostID;

    public GetPostImageUrlRequest(String postID) {
        super();
        mPostID = postID;
    }

    @Override
    protected HttpRequestData createSendData() {
        NTESMovieRequestData requestData = new NTESMovieRequestData(NTESMovieRequestData.BASE_URL + URL);
        requestData.addGetParam("postId", mPostID);
        Log.debug(TAG, "Request: " + requestData.getUrl());
        return requestData;
    }

    @Override
    protected Parser createParser() {
        return new ResponseParser() {
            @Override
            protected unnamed.Parser createParser() {
                // No nested parser is supplied; the mapping happens in the parser(String) override
                // below.
                return null;
            }

            @Override
            protected NetworkResponse parser(String response) {
                Log.debug(TAG, "Response: " + response);
                // Whatever fromJson returns is passed back directly; no ERR_CODE_JSON_PARSE
                // fallback response is built here.
                return JsonHelper.getInstance().fromJson(response, GetPostImageUrlResponse.class);
            }
        };
    }

    public static class GetPostImageUrlResponse extends NetworkResponse {
        private String mUrl;

        public String getUrl() {
            return mUrl;
        }

        public void setUrl(String url) {
            mUrl = url;
        }
    }
}
