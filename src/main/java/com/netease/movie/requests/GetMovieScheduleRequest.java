/*
 * Builds the request for a movie's show times at one cinema in one city and hands the reply to
 * GetMovieScheduleParser. The city code, cinema id and movie id are always added as query
 * parameters, in that order. A show date is optional: only the four-argument constructor sets it,
 * and it is added only when present.
 */
package com.netease.movie.requests;

import unnamed.Parser;
import unnamed.HttpRequestTask;
import com.common.net.HttpRequestData;
import com.common.util.CommonUtils;
import com.netease.movie.parser.GetMovieScheduleParser;

public class GetMovieScheduleRequest extends HttpRequestTask {
    private String movieId;
    private String cinemaId;
    private String city;
    private String showDate;

    /**
     * Leaves showDate unset, so the request is built from city, cinema and movie alone.
     */
    public GetMovieScheduleRequest(String city, String movieId, String cinemaId) {
        this.city = city;
        this.movieId = movieId;
        this.cinemaId = cinemaId;
    }

    public GetMovieScheduleRequest(String city, String movieId, String cinemaId, String showDate) {
        this.city = city;
        this.movieId = movieId;
        this.cinemaId = cinemaId;
        this.showDate = showDate;
    }

    @Override
    protected Parser createParser() {
        return new GetMovieScheduleParser();
    }

    @Override
    protected HttpRequestData createSendData() {
        String fullUrl = NTESMovieRequestData.BASE_URL
                + NTESMovieRequestData.URL_MOVIE_TICKET;

        NTESMovieRequestData sendData = new NTESMovieRequestData(fullUrl);

        sendData.addGetParam(NTESMovieRequestData.URL_PARAM_CITY_CODE, city);
        sendData.addGetParam(NTESMovieRequestData.URL_PARAM_CINEMA_ID, cinemaId);
        sendData.addGetParam(NTESMovieRequestData.URL_PARAM_MOVIE_ID, movieId);
        // A date that CommonUtils.isEmpty flags is left out rather than sent blank. For example,
        // showDate "" yields just the three id parameters.
        if (!CommonUtils.isEmpty(showDate)) {
            sendData.addGetParam(NTESMovieRequestData.URL_PARAM_SHOWDATE, showDate);
        }
        return sendData;
    }
}
