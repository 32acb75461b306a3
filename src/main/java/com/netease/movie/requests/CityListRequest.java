/*
 * Fetches the city list with an unsecured GET to the base-data endpoint, using a fixed city
 * parameter. The reply is mapped onto CityListResponse, whose array holds City entries. A null
 * mapping is replaced by a plain NetworkResponse with the JSON parse error code, so getCityList is
 * reachable only after a type check.
 */
package com.netease.movie.requests;

import com.netease.movie.document.City;
import com.netease.movie.parser.ResponseParser;

import unnamed.HttpRequestTask;
import unnamed.JsonHelper;
import unnamed.NetworkResponse;
import unnamed.Parser;
import com.common.net.HttpRequestData;

/**
 * 获取城市列表请求， 解析响应
 *
 */
public class CityListRequest extends HttpRequestTask {

    @Override
    protected HttpRequestData createSendData() {
        String url = NTESMovieRequestData.BASE_URL
                + NTESMovieRequestData.URL_BASE_DATA;

        NTESMovieRequestData rd = new NTESMovieRequestData(url);
        rd.setGet(true);
        rd.setSecurity(false);
        rd.setAppUrl(true);
        // No constructor or setter takes a city, so every request sends this same value.
        rd.addGetParam("city", "110000");

        return rd;
    }

    @Override
    protected Parser createParser() {
        return new CityListParser();
    }

    class CityListParser extends ResponseParser {

        @Override
        protected Parser createParser() {
            return null;
        }

        @Override
        protected NetworkResponse parser(String jsonStr) {
            NetworkResponse resp = JsonHelper.getInstance().fromJson(jsonStr, CityListResponse.class);
            if (resp == null) {
                resp = new NetworkResponse();
                resp.setRetcode(NetworkResponse.ERR_CODE_JSON_PARSE);
            }
            return resp;
        }
    }

    public static class CityListResponse extends NetworkResponse {
        /**
         * Stored and returned as the same array, without copying, so changes made by one caller
         * are seen by all others.
         */
        private City[] cityList;

        public City[] getCityList() {
            return cityList;
        }

        public void setCityList(City[] cityList) {
            this.cityList = cityList;
        }
    }
}
