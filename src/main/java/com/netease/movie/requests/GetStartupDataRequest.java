/*
 * Fetches startup image data. createSendData stamps the URL with the current time in milliseconds,
 * and the anonymous parser maps the reply onto GetStartupDataResponse. The parser also stores the
 * unparsed JSON text inside that same object. The result is null when mapping fails, since no
 * fallback response is built.
 */
package com.netease.movie.requests;

import com.common.log.Log;
import com.netease.movie.document.StartupImage;
import com.netease.movie.parser.ResponseParser;

import java.util.List;

import unnamed.JsonHelper;
import unnamed.NetworkResponse;
import unnamed.Parser;
import unnamed.HttpRequestTask;
import com.common.net.HttpRequestData;

public class GetStartupDataRequest extends HttpRequestTask {
    private static final String TAG = "GetStartupDataRequest";

    @Override
    protected HttpRequestData createSendData() {
        String url = NTESMovieRequestData.BASE_URL + NTESMovieRequestData.URL_STARTUP_DATA;
        NTESMovieRequestData requestData = new NTESMovieRequestData(url);
        // The timestamp is taken when the data is built, so each build yields a distinct URL
        // value.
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
                GetStartupDataResponse getStartupDataResponse =
                        JsonHelper.getInstance().fromJson(response, GetStartupDataResponse.class);
                // The raw body is attached only to a successfully mapped object; a null result is
                // returned unchanged.
                if (getStartupDataResponse != null) {
                    getStartupDataResponse.setResponseData(response);
                }
                return getStartupDataResponse;
            }
        };
    }

    public static class GetStartupDataResponse extends NetworkResponse {
        private List<StartupImage> mStartupImageList;
        /**
         * Holds the exact body text this object was mapped from, set by the parser rather than by
         * JSON mapping. A caller can keep or re-parse the whole reply from it.
         */
        private String mResponseData;

        public void setStartupList(List<StartupImage> startupList) {
            mStartupImageList = startupList;
        }

        public List<StartupImage> getStartupList() {
            return mStartupImageList;
        }

        public void setResponseData(String responseData) {
            mResponseData = responseData;
        }

        public String getResponseData() {
            return mResponseData;
        }
    }
}
