package com.netease.movie.requests;

import com.netease.movie.document.MovieActivity;
import com.netease.movie.parser.ResponseParser;

import unnamed.HttpRequestTask;
import unnamed.JsonHelper;
import unnamed.NetworkResponse;
import unnamed.Parser;
import com.common.net.HttpRequestData;

/**
 * Fetches the start screen's pictures, the activities of the banners and the page the start
 * screen links to.
 */
public class GetStartUpListRequest extends HttpRequestTask {

    @Override
    protected HttpRequestData createSendData() {
        String url = NTESMovieRequestData.BASE_URL + NTESMovieRequestData.URL_STARTUP_DATA;
        NTESMovieRequestData requestData = new NTESMovieRequestData(url);
        requestData.setAppUrl(true);
        requestData.setGet(true);
        requestData.addGetParam(NTESMovieRequestData.URL_PARAM_TIMESTAMP, System.currentTimeMillis());
        return requestData;
    }

    @Override
    protected Parser createParser() {
        return new ResponseParser() {
            @Override
            protected Parser createParser() {
                return null;
            }

            @Override
            protected NetworkResponse parser(String response) {
                NetworkResponse result = JsonHelper.getInstance().fromJson(response, GetStartupListResponse.class);
                if (result == null) {
                    result = new NetworkResponse();
                    result.setRetcode(-3);
                }
                return result;
            }
        };
    }

    public static class GetStartupListResponse extends NetworkResponse {
        private StartupItem[] startupList;
        private MovieActivity[] activityList;
        private String divUrl;

        public StartupItem[] getStartupList() {
            return startupList;
        }

        public void setStartupList(StartupItem[] startupList) {
            this.startupList = startupList;
        }

        public MovieActivity[] getActivityList() {
            return activityList;
        }

        public void setActivityList(MovieActivity[] activityList) {
            this.activityList = activityList;
        }

        public String getDivUrl() {
            return divUrl;
        }

        public void setDivUrl(String divUrl) {
            this.divUrl = divUrl;
        }
    }

    /**
     * A start screen picture and the time it is shown in ("yyyy-MM-dd HH:mm:ss").
     */
    public static class StartupItem {
        private String picLargePath;
        private String startDate;
        private String endDate;

        public String getPicLargePath() {
            return picLargePath;
        }

        public void setPicLargePath(String picLargePath) {
            this.picLargePath = picLargePath;
        }

        public String getStartDate() {
            return startDate;
        }

        public void setStartDate(String startDate) {
            this.startDate = startDate;
        }

        public String getEndDate() {
            return endDate;
        }

        public void setEndDate(String endDate) {
            this.endDate = endDate;
        }
    }
}
