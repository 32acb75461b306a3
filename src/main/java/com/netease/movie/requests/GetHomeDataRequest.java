/*
 * Loads the home-screen data. createSendData adds the current time in milliseconds as a timestamp
 * parameter, so URLs built at different milliseconds differ, and logs the URL. The anonymous
 * parser logs the raw body, maps it onto HomeData and wraps the result in a GetHomeDataResponse,
 * unlike the other requests here, which map straight onto their response class.
 */
package com.netease.movie.requests;

import com.common.log.Log;
import com.netease.movie.document.HomeData;
import com.netease.movie.parser.ResponseParser;

import unnamed.HttpRequestTask;
import unnamed.JsonHelper;
import unnamed.NetworkResponse;
import unnamed.Parser;
import com.common.net.HttpRequestData;

public class GetHomeDataRequest extends HttpRequestTask {

    private static final String TAG = "GetHomeDataRequest";

    public GetHomeDataRequest() {
        super();
    }

    @Override
    protected HttpRequestData createSendData() {
        String url = NTESMovieRequestData.BASE_URL + NTESMovieRequestData.URL_HOME;
        NTESMovieRequestData data = new NTESMovieRequestData(url);
        
        data.addGetParam(NTESMovieRequestData.URL_PARAM_TIMESTAMP, System.currentTimeMillis());
        Log.debug(TAG, "Request: " + data.getUrl());
        return data;
    }

    @Override
    protected Parser createParser() {
        return new ResponseParser() {
            @Override
            protected NetworkResponse parser(String jsonContent) {
                Log.debug(TAG, "Response: " + jsonContent);
                
                // The body is mapped onto HomeData itself rather than onto a NetworkResponse
                // subclass, so this step fills none of the wrapper's own NetworkResponse fields.
                HomeData data = JsonHelper.getInstance().fromJson(jsonContent, HomeData.class);
                
                // A wrapper is returned even when data is null, so callers must check getHomeData
                // for null rather than the response itself.
                GetHomeDataResponse response = new GetHomeDataResponse();
                response.setHomeData(data);
                
                return response;
            }

            @Override
            protected Parser createParser() {
                return null;
            }
        };
    }

    public static class GetHomeDataResponse extends NetworkResponse {

        private HomeData mHomeData;
        /**
         * @return the mHomeData
         */
        public HomeData getHomeData() {
            return mHomeData;
        }
        /**
         * @param mHomeData the mHomeData to set
         */
        public void setHomeData(HomeData mHomeData) {
            this.mHomeData = mHomeData;
        }

    }
}
