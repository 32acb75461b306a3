/*
 * Asks for keyword suggestions for cinemas in a city. The city code and keywords stored by the
 * constructor become GET parameters on the tip endpoint, and a new GetCinemaKeywordReminderParser
 * turns the reply into a response object.
 */
package com.netease.movie.requests;

import com.netease.movie.parser.GetCinemaKeywordReminderParser;

import unnamed.HttpRequestTask;
import unnamed.Parser;
import com.common.net.HttpRequestData;

public class GetCinemaKeywordReminderRequest extends HttpRequestTask {
     private String city;
     private String keywords;
    public GetCinemaKeywordReminderRequest(String city,String keywords)
    {
        this.city = city;
        this.keywords = keywords;
    }
    @Override
    protected HttpRequestData createSendData() {
        String url = NTESMovieRequestData.BASE_URL + NTESMovieRequestData.URL_CINEMA_GET_TIP ;
        NTESMovieRequestData data = new NTESMovieRequestData(url);
        data.addGetParam(NTESMovieRequestData.URL_PARAM_CITY_CODE, city);
        data.addGetParam(NTESMovieRequestData.URL_PARAM_KEYWORDS, keywords);

        return data;
    }

    @Override
    protected Parser createParser() {
        return new GetCinemaKeywordReminderParser();
    }
}
