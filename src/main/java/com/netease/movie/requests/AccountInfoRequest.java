/*
 * Fetches the logged-in account's summary: createSendData builds a GET request to the account-info
 * endpoint carrying the current login id and token, and createParser returns an AccountInfoParser
 * that maps the reply body into an AccountInfoResponse. The base HttpRequestTask decides when
 * these two hooks run. Both credentials are read from the AccountManager singleton when the
 * request data is built, not when the task object is created. A body that JsonHelper cannot map
 * yields a bare NetworkResponse flagged with the JSON-parse error code instead of an
 * AccountInfoResponse.
 */
package com.netease.movie.requests;

import java.util.ArrayList;

import com.netease.movie.document.GiveMovieScore;

import unnamed.AbstractResponseParser;
import unnamed.AccountManager;
import unnamed.HttpRequestTask;
import unnamed.JsonHelper;
import unnamed.NetworkResponse;
import unnamed.Parser;
import com.common.net.HttpRequestData;

public class AccountInfoRequest extends HttpRequestTask {
    @Override
    protected HttpRequestData createSendData() {
        String url = NTESMovieRequestData.BASE_URL + NTESMovieRequestData.URL_ACCOUNT_INFO;
        NTESMovieRequestData requestData = new NTESMovieRequestData(url, true);
        requestData.setAppUrl(true);
        requestData.setGet(true);
        // Credentials are looked up on every build, so a task created before login sends whatever
        // AccountManager holds at the moment the request data is built.
        String loginId = AccountManager.getInstance().getLoginId();
        String loginToken = AccountManager.getInstance().getLoginToken();
        requestData.addGetParam(NTESMovieRequestData.URL_PARAM_LOGIN_ID, loginId);
        requestData.addGetParam(NTESMovieRequestData.URL_PARAM_LOGIN_TOKEN, loginToken);
        return requestData;
    }

    @Override
    protected Parser createParser() {
        return new AccountInfoParser();
    }

    class AccountInfoParser extends AbstractResponseParser {
        @Override
        protected Parser createParser() {
            // No inner Parser is supplied; the reply is mapped entirely in parser(json) below.
            return null;
        }

        @Override
        protected NetworkResponse parser(String json) {
            NetworkResponse response = JsonHelper.getInstance().fromJson(json, AccountInfoResponse.class);

            // On failure the result is a plain NetworkResponse, not an AccountInfoResponse, so
            // callers must check the retcode or use instanceof before casting.
            if (response == null) {
                response = new NetworkResponse();
                response.setRetcode(NetworkResponse.ERR_CODE_JSON_PARSE);
            }
            return response;
        }
    }

    /**
     * Reply model filled by JsonHelper; any field it does not set keeps the Java default, which is
     * 0 for the ints and null for the lists and strings.
     */
    public static class AccountInfoResponse extends NetworkResponse {
        private ArrayList<GiveMovieScore> movieGradeList;
        private int totalCouponCnt;
        private int totalPointCnt;
        private ArrayList<String> notifyMovieIdList;
        private int notifyCount;
        private int gender;
        private String headUrl;
        private String mobile;
        /**
         * Unlike the other counts, this one is kept as a String, so callers that need a number
         * must parse it.
         */
        private String articleCollectCount;
        private ArrayList<String> articleIdList;

        public int getTotalCouponCnt() {
            return totalCouponCnt;
        }

        public void setTotalCouponCnt(int totalCouponCnt) {
            this.totalCouponCnt = totalCouponCnt;
        }

        public int getNotifyCount() {
            return notifyCount;
        }

        public void setNotifyCount(int notifyCount) {
            this.notifyCount = notifyCount;
        }

        public int getTotalPointCnt() {
            return totalPointCnt;
        }

        public void setTotalPointCnt(int totalPointCnt) {
            this.totalPointCnt = totalPointCnt;
        }

        public int getGender() {
            return gender;
        }

        public void setGender(int gender) {
            this.gender = gender;
        }

        public String getHeadUrl() {
            return headUrl;
        }

        public void setHeadUrl(String headUrl) {
            this.headUrl = headUrl;
        }

        public String getMobile() {
            return mobile;
        }

        public void setMobile(String mobile) {
            this.mobile = mobile;
        }

        public ArrayList<String> getNotifyMovieIdList() {
            return notifyMovieIdList;
        }

        public void setNotifyMovieIdList(ArrayList<String> notifyMovieIdList) {
            this.notifyMovieIdList = notifyMovieIdList;
        }

        public ArrayList<GiveMovieScore> getMovieGradeList() {
            return movieGradeList;
        }

        public void setMovieGradeList(ArrayList<GiveMovieScore> movieGradeList) {
            this.movieGradeList = movieGradeList;
        }

        public String getArticleCollectCount() {
            return articleCollectCount;
        }

        public void setArticleCollectCount(String articleCollectCount) {
            this.articleCollectCount = articleCollectCount;
        }

        public ArrayList<String> getArticleIdList() {
            return articleIdList;
        }

        public void setArticleIdList(ArrayList<String> articleIdList) {
            this.articleIdList = articleIdList;
        }
    }
}
