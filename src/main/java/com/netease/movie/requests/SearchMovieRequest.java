/*
 * Builds the movie keyword search to BASE_URL plus URL_MOVIE_SEARCH, sending the city under
 * URL_PARAM_CITY_CODE along with the keywords. NTESMovieRequestData's default flags are left
 * unchanged, and the reply is parsed with SearchMovieParser.
 */
package com.netease.movie.requests;

import com.netease.movie.parser.SearchMovieParser;

import unnamed.HttpRequestTask;
import unnamed.Parser;
import com.common.net.HttpRequestData;

public class SearchMovieRequest extends HttpRequestTask {
    private String city;
    private String keywords;

    public SearchMovieRequest(String city, String keywords) {
        this.city = city;
        this.keywords = keywords;

    }


    @Override
    protected HttpRequestData createSendData() {

        String url = NTESMovieRequestData.BASE_URL + NTESMovieRequestData.URL_MOVIE_SEARCH;
        NTESMovieRequestData data = new NTESMovieRequestData(url);
        data.addGetParam(NTESMovieRequestData.URL_PARAM_CITY_CODE, city);
        data.addGetParam(NTESMovieRequestData.URL_PARAM_KEYWORDS, keywords);
        return data;
    }

    @Override
    protected Parser createParser() {
        return new SearchMovieParser();
    }

}
