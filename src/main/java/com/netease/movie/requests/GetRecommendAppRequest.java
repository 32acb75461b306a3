/*
 * Asks the server for a list of recommended apps. createSendData builds the URL with a millisecond
 * timestamp parameter, and the anonymous parser logs the body and maps it onto
 * GetRecommendAppResponse.
 */
package com.netease.movie.requests;

import com.common.log.Log;
import com.netease.movie.document.App;
import com.netease.movie.parser.ResponseParser;

import java.util.List;

import unnamed.JsonHelper;
import unnamed.NetworkResponse;
import unnamed.Parser;
import unnamed.HttpRequestTask;
import com.common.net.HttpRequestData;

public class GetRecommendAppRequest extends HttpRequestTask {
    private static final String TAG = "GetRecommendAppRequest";

    @Override
    protected HttpRequestData createSendData() {
        String url = NTESMovieRequestData.BASE_URL + NTESMovieRequestData.URL_RECOMMEND_APP;
        NTESMovieRequestData requestData = new NTESMovieRequestData(url);
        // The current time in milliseconds is read on every createSendData call, so each built URL
        // carries the moment it was built.
        requestData.addGetParam(NTESMovieRequestData.URL_PARAM_TIMESTAMP, System.currentTimeMillis());
        Log.debug(TAG, "Request: " + requestData.getUrl());
        return requestData;
    }

    @Override
    protected Parser createParser() {
        return new ResponseParser() {
            @Override
            protected unnamed.Parser createParser() {
                return null;
            }

            @Override
            protected NetworkResponse parser(String response) {
                Log.debug(TAG, "Response: " + response);
                // A body that fromJson cannot map comes back as whatever fromJson returns; no
                // error response is substituted here.
                return JsonHelper.getInstance().fromJson(response, GetRecommendAppResponse.class);
            }
        };
    }

    public static class GetRecommendAppResponse extends NetworkResponse {
        /**
         * Filled only by setAppList or by JSON mapping; the class never creates the list itself.
         */
        private List<App> mAppList;

        public void setAppList(List<App> appList) {
            mAppList = appList;
        }

        public List<App> getAppList() {
            return mAppList;
        }
    }
}
