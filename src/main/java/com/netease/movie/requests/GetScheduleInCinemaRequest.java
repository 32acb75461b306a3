/*
 * Requests the schedule of one cinema for one movie. It builds the same GET parameters and flags
 * as the by-movie request but targets the URL_SCHEDULE_IN_CINEMA path. The parser maps the reply
 * onto GetScheduleInCinemaResponse and falls back to a NetworkResponse flagged ERR_CODE_JSON_PARSE
 * when mapping gives null.
 */
package com.netease.movie.requests;

import com.netease.movie.parser.ResponseParser;
import com.netease.movie.response.GetScheduleInCinemaResponse;

import unnamed.JsonHelper;
import unnamed.NetworkResponse;
import unnamed.Parser;
import unnamed.HttpRequestTask;
import com.common.net.HttpRequestData;

public class GetScheduleInCinemaRequest extends HttpRequestTask {

    private String movieId;

    private String cinemaId;

    /**
     * The argument order is cinema, then movie. Both IDs are stored as given and sent without
     * checks.
     */
    public GetScheduleInCinemaRequest(String cinemaId, String movieId) {
        this.cinemaId = cinemaId;
        this.movieId = movieId;
    }

    @Override
    protected HttpRequestData createSendData() {
        String url = NTESMovieRequestData.BASE_URL + NTESMovieRequestData.URL_SCHEDULE_IN_CINEMA;
        NTESMovieRequestData data = new NTESMovieRequestData(url, true);
        data.setAppUrl(true);
        data.setGet(true);
        data.setSecurity(false);
        data.addGetParam(NTESMovieRequestData.URL_PARAM_MOVIE_ID, movieId);
        data.addGetParam(NTESMovieRequestData.URL_PARAM_CINEMA_ID, cinemaId);
        return data;
    }

    @Override
    protected Parser createParser() {
        return new GetScheduleInCinemaParser();
    }

    public static class GetScheduleInCinemaParser extends ResponseParser {

        @Override
        protected Parser createParser() {
            return null;
        }

        @Override
        protected NetworkResponse parser(String json) {
            // On success the runtime type is GetScheduleInCinemaResponse; otherwise it is the
            // plain fallback built below.
            NetworkResponse response = JsonHelper.getInstance().fromJson(json, GetScheduleInCinemaResponse.class);
            if (response == null) {
                // the response could not be parsed
                response = new NetworkResponse();
                response.setRetcode(NetworkResponse.ERR_CODE_JSON_PARSE);
            }
            return response;
        }

    }

}
