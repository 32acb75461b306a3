package com.netease.movie.requests;

import com.netease.movie.parser.ResponseParser;

import org.json.JSONArray;
import org.json.JSONObject;

import unnamed.HttpRequestTask;
import unnamed.NetworkResponse;
import unnamed.Parser;
import com.common.net.HttpRequestData;

/**
 * Fetches the apps and pages promoted on the start screen; each entry has at least "url" and
 * "desc".
 */
public class AppPromoteListRequest extends HttpRequestTask {

    @Override
    protected HttpRequestData createSendData() {
        String url = NTESMovieRequestData.BASE_URL + NTESMovieRequestData.URL_APP_PROMOTE;
        NTESMovieRequestData data = new NTESMovieRequestData(url);
        data.setAppUrl(true);
        data.setGet(true);
        return data;
    }

    @Override
    protected Parser createParser() {
        return new ResponseParser() {
            @Override
            protected Parser createParser() {
                return null;
            }

            @Override
            protected NetworkResponse parser(String response) {
                AppPromoteListResponse result = new AppPromoteListResponse();
                try {
                    JSONObject json = new JSONObject(response);
                    result.setRetcode(json.getInt("retcode"));
                    result.setRetdesc(json.optString("retdesc"));
                    result.setList(json.optJSONArray("list"));
                } catch (Exception e) {
                    result.setRetcode(-3);
                }
                return result;
            }
        };
    }

    public static class AppPromoteListResponse extends NetworkResponse {
        private JSONArray list;

        public JSONArray getList() {
            return list;
        }

        public void setList(JSONArray list) {
            this.list = list;
        }
    }
}
