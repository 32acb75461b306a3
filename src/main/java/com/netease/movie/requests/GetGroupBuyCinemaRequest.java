/*
 * Fetches the group-buy cinema list for a city. createSendData sends the city code and a fixed
 * mobileType of android as GET parameters, with the app-URL flag on and security off.
 * GroupBuyCinemaParser maps the JSON onto GetGroupBuyCinemaResponse. When the mapping yields null,
 * it falls back to a bare NetworkResponse with ERR_CODE_JSON_PARSE.
 */
package com.netease.movie.requests;

import com.netease.movie.document.Cinema;
import com.netease.movie.parser.ResponseParser;

import unnamed.HttpRequestTask;
import unnamed.JsonHelper;
import unnamed.NetworkResponse;
import unnamed.Parser;
import com.common.net.HttpRequestData;

public class GetGroupBuyCinemaRequest extends HttpRequestTask {

    private String cityId;

    public GetGroupBuyCinemaRequest(String cityId) {
        this.cityId = cityId;
    }

    @Override
    protected HttpRequestData createSendData() {

        String url = NTESMovieRequestData.BASE_URL + NTESMovieRequestData.URL_GROUP_CINEMA;
        NTESMovieRequestData data = new NTESMovieRequestData(url);
        data.setAppUrl(true);
        data.setGet(true); // 开启get请求
        data.setSecurity(false);
        data.addGetParam(NTESMovieRequestData.URL_PARAM_CITY_CODE, cityId);
        // The parameter name is a literal here, while the city code uses a constant, so a change
        // to its name must be made in this string.
        data.addGetParam("mobileType", "android");
        return data;
    }

    @Override
    protected Parser createParser() {
        return new GroupBuyCinemaParser();
    }

    public static class GroupBuyCinemaParser extends ResponseParser {
        @Override
        protected NetworkResponse parser(String jsonContent) {
            NetworkResponse response = JsonHelper.getInstance().fromJson(jsonContent,
                    GetGroupBuyCinemaResponse.class);
            // Guarantees a non-null result; the fallback is a plain NetworkResponse, so check the
            // retcode before casting to GetGroupBuyCinemaResponse.
            if (response == null) {
                response = new NetworkResponse();
                response.setRetcode(NetworkResponse.ERR_CODE_JSON_PARSE);
            }
            return response;
        }

        @Override
        protected Parser createParser() {
            return null;
        }
    }

    public static class GetGroupBuyCinemaResponse extends NetworkResponse {
        /**
         * Held as an array that stays null unless set, so callers should check it before
         * iterating.
         */
        private Cinema cinemaList[];

        public Cinema[] getCinemaList() {
            return cinemaList;
        }

        public void setCinemaList(Cinema[] cinemaList) {
            this.cinemaList = cinemaList;
        }
    }
}
