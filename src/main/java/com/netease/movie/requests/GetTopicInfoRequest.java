/*
 * Requests detail for one topic by ID. createSendData sends a GET with the security flag off, the
 * app-URL flag on, the topic ID and a fixed "android" mobile type. TopicInfoParser maps the reply
 * onto TopicInfoResponse, falling back to a NetworkResponse flagged ERR_CODE_JSON_PARSE when
 * mapping yields null.
 */
package com.netease.movie.requests;

import com.netease.movie.parser.ResponseParser;

import unnamed.JsonHelper;
import unnamed.NetworkResponse;
import unnamed.Parser;
import unnamed.HttpRequestTask;
import com.common.net.HttpRequestData;

public class GetTopicInfoRequest extends HttpRequestTask {

    private String id;

    public GetTopicInfoRequest(String id) {
        this.id = id;
    }

    @Override
    protected HttpRequestData createSendData() {
        String url = NTESMovieRequestData.BASE_URL + NTESMovieRequestData.URL_MOVIE_REMDTYPE_DETAIL;
        NTESMovieRequestData data = new NTESMovieRequestData(url);
        data.setAppUrl(true);
        data.setGet(true);
        data.setSecurity(false);
        // Both keys are literal strings here, not NTESMovieRequestData constants like the other
        // requests use.
        data.addGetParam("id", id);
        data.addGetParam("mobileType", "android");
        return data;
    }

    @Override
    protected Parser createParser() {
        return new TopicInfoParser();
    }

    public static class TopicInfoParser extends ResponseParser {

        @Override
        protected Parser createParser() {
            return null;
        }

        @Override
        protected NetworkResponse parser(String json) {
            // The runtime type is TopicInfoResponse only when mapping succeeds; check it before
            // casting.
            NetworkResponse response = JsonHelper.getInstance().fromJson(json, TopicInfoResponse.class);
            if (response == null) {
                // the response could not be parsed
                response = new NetworkResponse();
                response.setRetcode(NetworkResponse.ERR_CODE_JSON_PARSE);
            }
            return response;
        }
    }

    public static class TopicInfoResponse extends NetworkResponse {
        /**
         * Reuses GetGrouponListRequest.TopicItem, so changing that type also changes the shape of
         * this reply.
         */
        private GetGrouponListRequest.TopicItem data;

        public GetGrouponListRequest.TopicItem getData() {
            return data;
        }

        public void setData(GetGrouponListRequest.TopicItem data) {
            this.data = data;
        }

    }

}
