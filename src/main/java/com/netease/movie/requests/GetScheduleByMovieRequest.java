/*
 * Requests the show schedule for one movie in one cinema. createSendData sends the movie and
 * cinema IDs as GET parameters to the schedule-in-movie path, with the app-URL flag on and the
 * security flag off. ScheduleByMovieResponseParser maps the body onto ScheduleByMovieResponse.
 * When mapping yields null, it returns a plain NetworkResponse flagged ERR_CODE_JSON_PARSE
 * instead. Callers therefore have to check the retcode or the runtime type before casting the
 * result.
 */
package com.netease.movie.requests;

import com.netease.movie.response.GetScheduleInCinemaResponse;

import unnamed.AbstractResponseParser;
import unnamed.JsonHelper;
import unnamed.NetworkResponse;
import unnamed.Parser;
import unnamed.HttpRequestTask;
import com.common.net.HttpRequestData;

public class GetScheduleByMovieRequest extends HttpRequestTask {

    private String movieId;

    private String cinemaId;

    /**
     * The constructor takes the cinema first and the movie second, while createSendData adds the
     * movie parameter first. Swapping the arguments would send each ID under the other's key.
     */
    public GetScheduleByMovieRequest(String cinemaId, String movieId) {
        this.cinemaId = cinemaId;
        this.movieId = movieId;
    }

    @Override
    protected HttpRequestData createSendData() {
        String url = NTESMovieRequestData.BASE_URL + NTESMovieRequestData.URL_SCHEDULE_IN_MOVIE;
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
        return new ScheduleByMovieResponseParser();
    }

    /**
     * Holds the mapped schedule reply. Its ticketUnitList reuses the per-date unit type of
     * GetScheduleInCinemaResponse, so both schedule requests share one date-list shape.
     */
    public static class ScheduleByMovieResponse extends NetworkResponse {

        private String systemTime;

        private String msg;

        private String firstDate;

        private GetScheduleInCinemaResponse.DateMovieListUnit[] ticketUnitList;

        private String groupBuyId;

        private String couponId;

        public String getSystemTime() {
            return systemTime;
        }

        public void setSystemTime(String systemTime) {
            this.systemTime = systemTime;
        }

        public String getMsg() {
            return msg;
        }

        public void setMsg(String msg) {
            this.msg = msg;
        }

        public String getFirstDate() {
            return firstDate;
        }

        public void setFirstDate(String firstDate) {
            this.firstDate = firstDate;
        }

        public GetScheduleInCinemaResponse.DateMovieListUnit[] getTicketUnitList() {
            return ticketUnitList;
        }

        public void setTicketUnitList(GetScheduleInCinemaResponse.DateMovieListUnit[] ticketUnitList) {
            this.ticketUnitList = ticketUnitList;
        }

        public String getGroupBuyId() {
            return groupBuyId;
        }

        public void setGroupBuyId(String groupBuyId) {
            this.groupBuyId = groupBuyId;
        }

        public String getCouponId() {
            return couponId;
        }

        public void setCouponId(String couponId) {
            this.couponId = couponId;
        }
    }

    /**
     * This parser extends AbstractResponseParser directly, while the other parsers in these
     * requests extend ResponseParser.
     */
    public static class ScheduleByMovieResponseParser extends AbstractResponseParser {
        @Override
        protected Parser createParser() {
            return null;
        }

        @Override
        protected NetworkResponse parser(String json) {
            // A null result here means the body could not be mapped. The caller then receives a
            // base NetworkResponse, not a ScheduleByMovieResponse.
            NetworkResponse response = JsonHelper.getInstance().fromJson(json, ScheduleByMovieResponse.class);
            if (response == null) {
                // the response could not be parsed
                response = new NetworkResponse();
                response.setRetcode(NetworkResponse.ERR_CODE_JSON_PARSE);
            }
            return response;
        }
    }

}
