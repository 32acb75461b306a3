/*
 * Requests group-buy schedule data for a cinema. createSendData sends the cinema ID, city code and
 * group-buy ID as GET parameters, with the security flag off. Parsing is delegated entirely to
 * GroupBuyScheduleParser.
 */
package com.netease.movie.requests;

import com.netease.movie.parser.GroupBuyScheduleParser;

import unnamed.Parser;
import unnamed.HttpRequestTask;
import com.common.net.HttpRequestData;

public class GroupBuyScheduleRequest extends HttpRequestTask {

    private String cinema_id;

    private String buy_id;

    private String city;

    /**
     * The argument order is cinema, city, buy ID. The values are sent under the cinema, city-code
     * and group-buy-ID keys respectively.
     */
    public GroupBuyScheduleRequest(String cinema_id, String city, String buy_id) {
        this.cinema_id = cinema_id;
        this.city = city;
        this.buy_id = buy_id;
    }

    @Override
    protected HttpRequestData createSendData() {
        String url = NTESMovieRequestData.BASE_URL + NTESMovieRequestData.URL_GROUP_BUY_SCHEDULE;
        NTESMovieRequestData data = new NTESMovieRequestData(url);
        data.setGet(true);
        data.setSecurity(false);
        data.setAppUrl(true);
        data.addGetParam(NTESMovieRequestData.URL_PARAM_CINEMA_ID, cinema_id);
        data.addGetParam(NTESMovieRequestData.URL_PARAM_CITY_CODE, city);
        data.addGetParam(NTESMovieRequestData.URL_PARAM_GROUPBUY_ID, buy_id);
        return data;
    }

    @Override
    protected Parser createParser() {
        return new GroupBuyScheduleParser();
    }

}
