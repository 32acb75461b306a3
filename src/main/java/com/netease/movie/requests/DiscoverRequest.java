package com.netease.movie.requests;

import com.netease.movie.document.DiscoverItem;
import com.netease.movie.parser.ResponseParser;

import java.util.List;

import unnamed.HttpRequestTask;
import unnamed.JsonHelper;
import unnamed.NetworkResponse;
import unnamed.Parser;
import com.common.net.HttpRequestData;

/**
 * Fetches the entries of the discover page.
 */
public class DiscoverRequest extends HttpRequestTask {

    @Override
    protected HttpRequestData createSendData() {
        String url = NTESMovieRequestData.BASE_URL + NTESMovieRequestData.URL_DISCOVER;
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
                NetworkResponse result = JsonHelper.getInstance().fromJson(response, DiscoverResponse.class);
                if (result == null) {
                    result = new NetworkResponse();
                    result.setRetcode(-3);
                }
                return result;
            }
        };
    }

    public static class DiscoverResponse extends NetworkResponse {
        private List<DiscoverItem> list;

        public List<DiscoverItem> getList() {
            return list;
        }

        public void setList(List<DiscoverItem> list) {
            this.list = list;
        }
    }
}
