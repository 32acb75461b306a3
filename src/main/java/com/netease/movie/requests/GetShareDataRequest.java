/*
 * Fetches shared content for a share ID. createSendData sends the ID under URL_PARAM_SHARE_ID and
 * logs the URL. The anonymous parser returns a GetShareDataResponse only when the server reports
 * success. Otherwise callers receive the base NetworkResponse carrying the server's own retcode
 * and retdesc, or null.
 */
package com.netease.movie.requests;

import com.common.log.Log;
import com.netease.movie.parser.ResponseParser;
import com.netease.movie.share.ShareData;

import unnamed.JsonHelper;
import unnamed.NetworkResponse;
import unnamed.Parser;
import unnamed.HttpRequestTask;
import com.common.net.HttpRequestData;

public class GetShareDataRequest extends HttpRequestTask {
    private static final String TAG = "GetSharedDataRequest";
    private String mSharedID;

    public GetShareDataRequest(String sharedID) {
        super();
        mSharedID = sharedID;
    }

    @Override
    protected HttpRequestData createSendData() {
        String url = NTESMovieRequestData.BASE_URL + NTESMovieRequestData.URL_MOVIE_SHARE;
        NTESMovieRequestData requestData = new NTESMovieRequestData(url);
        // The share ID is added as given; a null or empty ID is not checked here.
        requestData.addGetParam(NTESMovieRequestData.URL_PARAM_SHARE_ID, mSharedID);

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
                // The body is parsed twice: first as a plain NetworkResponse to read the result,
                // then as ShareData only on success. A null first parse is returned as is.
                NetworkResponse networkResponse = JsonHelper.getInstance().fromJson(response, NetworkResponse.class);
                if (networkResponse != null && networkResponse.isSuccess()) {
                    // The ShareData result is stored even if this second mapping yields null. A
                    // successful response can therefore still return null from getShareData.
                    ShareData shareData = JsonHelper.getInstance().fromJson(response, ShareData.class);
                    GetShareDataResponse shareDataResponse = new GetShareDataResponse();
                    shareDataResponse.setShareData(shareData);
                    // The new response object starts without a result, so retcode and retdesc are
                    // copied from the first pass. This keeps its status the same as what the
                    // server reported.
                    shareDataResponse.setRetcode(networkResponse.getRetcode());
                    shareDataResponse.setRetdesc(networkResponse.getRetdesc());
                    networkResponse = shareDataResponse;
                }
                return networkResponse;
            }
        };
    }

    /**
     * Returned only on the success path. Callers should test the type before casting, because
     * failures come back as a plain NetworkResponse.
     */
    public static class GetShareDataResponse extends NetworkResponse {
        private ShareData mShareData;

        public void setShareData(ShareData shareData) {
            mShareData = shareData;
        }

        public ShareData getShareData() {
            return mShareData;
        }
    }
}
