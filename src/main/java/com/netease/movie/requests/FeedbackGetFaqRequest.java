/*
 * Fetches the automatic-reply questions for the feedback screen. It sends a GET to the feedback server
 * with only the product id parameter and deserializes the JSON reply into AutoReplyObject. This
 * parser extends the ResponseParser from the weibo2 package, not the movie parser package used by
 * FeedBackRequest.
 */
package com.netease.movie.requests;

import unnamed.Parser;
import unnamed.HttpRequestTask;
import unnamed.NetworkResponse;
import com.common.json.JsonSerializer;
import com.common.net.HttpRequestData;
import com.netease.common.sns.weibo2.request.ResponseParser;
import com.netease.movie.document.AutoReplyObject;

public class FeedbackGetFaqRequest extends HttpRequestTask {

    @Override
    protected HttpRequestData createSendData() {
        String url = NTESMovieRequestData.BASE_FEEDBACK_URL + "getAutoReplyQuestionsAndFloatMessage.do";
        NTESMovieRequestData data = new NTESMovieRequestData(url);
        data.setAppUrl(true);
        data.setGet(true);
        data.addGetParam(NTESMovieRequestData.URL_PARAM_PRODUCTID, "4");
        return data;
    }

    @Override
    protected Parser createParser() {
        return new FeedbackGetFaqParser();
    }

    /**
     * A non-static inner class, so each parser keeps a reference to the request that created it.
     */
    class FeedbackGetFaqParser extends ResponseParser {

        @Override
        protected Parser createParser() {
            return null;
        }

        /**
         * The result is assigned to NetworkResponse, so AutoReplyObject must extend it. A null
         * deserialization falls back to retcode -3, the same convention as the other parsers here.
         */
        @Override
        protected NetworkResponse parser(String httpResponse) {
            NetworkResponse baseResponse = JsonSerializer.getInstance()
                    .deserialize(httpResponse, AutoReplyObject.class);
            if (baseResponse == null) {
                baseResponse = new NetworkResponse();
                baseResponse.setRetcode(NetworkResponse.ERR_CODE_JSON_PARSE);
            }
            return baseResponse;
        }
    }

}
