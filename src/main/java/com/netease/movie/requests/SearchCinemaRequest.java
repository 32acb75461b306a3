/*
 * Builds the cinema keyword search to BASE_URL plus URL_CINEMA_SEARCH. City code, keywords and
 * coordinates are sent as GET parameters, and the reply is parsed with SearchCinemaParser.
 */
package com.netease.movie.requests;

import com.netease.movie.parser.SearchCinemaParser;

import unnamed.HttpRequestTask;
import unnamed.Parser;
import com.common.net.HttpRequestData;

public class SearchCinemaRequest extends HttpRequestTask {
    private String mCityId;
    private String mLongitude;
    private String mLatitude;
    private String keywords;

    /**
     * The constructor takes latitude before longitude, while createSendData adds longitude before
     * latitude; the third parameter, named log, is stored as the longitude.
     */
    public SearchCinemaRequest(String cityId, String lat, String log, String keywords) {
        mCityId = cityId;
        mLongitude = log;
        mLatitude = lat;
        this.keywords = keywords;

    }


    @Override
    protected HttpRequestData createSendData() {

        String url = NTESMovieRequestData.BASE_URL + NTESMovieRequestData.URL_CINEMA_SEARCH;
        // No secure, app-URL or GET flag is set here, so NTESMovieRequestData's defaults apply.
        NTESMovieRequestData data = new NTESMovieRequestData(url);
        data.addGetParam(NTESMovieRequestData.URL_PARAM_CITY_CODE, mCityId);
        data.addGetParam(NTESMovieRequestData.URL_PARAM_KEYWORDS, keywords);
        data.addGetParam(NTESMovieRequestData.URL_PARAM_LONGITUDE, mLongitude);
        data.addGetParam(NTESMovieRequestData.URL_PARAM_LATITUDE, mLatitude);
        return data;
    }

    @Override
    protected Parser createParser() {
        return new SearchCinemaParser();
    }

}
