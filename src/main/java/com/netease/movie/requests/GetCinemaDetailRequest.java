/*
 * Requests the details of one cinema in a city. The constructor stores the city code and cinema
 * id, createSendData sends them as GET parameters to the cinema detail endpoint, and createParser
 * hands the reply to a new GetCinemaDetailParser.
 */
package com.netease.movie.requests;

import com.netease.movie.parser.GetCinemaDetailParser;

import unnamed.HttpRequestTask;
import unnamed.Parser;
import com.common.net.HttpRequestData;

public class GetCinemaDetailRequest extends HttpRequestTask {
    private String city;
    private String cinemaId;
    public GetCinemaDetailRequest(String city,String cinemaId)
    {
        this.city = city;
        this.cinemaId = cinemaId;
    }
    @Override
    protected HttpRequestData createSendData() {
        String url = NTESMovieRequestData.BASE_URL + NTESMovieRequestData.URL_CINEMA_DETAIL;
        NTESMovieRequestData data = new NTESMovieRequestData(url);
        data.addGetParam(NTESMovieRequestData.URL_PARAM_CITY_CODE, city);
        data.addGetParam(NTESMovieRequestData.URL_PARAM_CINEMA_ID,cinemaId);
        return data;
    }

    @Override
    protected Parser createParser() {
      return  new GetCinemaDetailParser();
    }
}
