/*
 * Loads the seat map and purchase details for one ticket. createSendData builds a GET request with
 * the security flag on. It adds the ticket ID, uk, and the login ID and token from AccountManager,
 * and adds the group-buy ID and group code only when they are non-empty. Seatparser first writes
 * the raw body to seat.json through MovieFileCache, then maps it onto GetSeatResponse. It
 * substitutes a NetworkResponse flagged ERR_CODE_JSON_PARSE when mapping yields null.
 */
package com.netease.movie.requests;

import com.netease.movie.document.MovieProductVo;
import com.netease.movie.document.MovieSchedule;
import com.netease.movie.document.SeatInfoVo;
import com.netease.movie.parser.ResponseParser;

import unnamed.AccountManager;
import unnamed.JsonHelper;
import unnamed.MovieFileCache;
import unnamed.NetworkResponse;
import unnamed.Parser;
import unnamed.HttpRequestTask;
import com.common.net.HttpRequestData;
import unnamed.StringUtils;

public class GetSeatRequest extends HttpRequestTask {
    /**
     * All four fields start as empty strings, so an optional value that is never set is skipped by
     * the isNotEmpty checks in createSendData.
     */
    private String ticketId = "";
    private String uk = "";
    private String groupBuyId = "";
    private String groupCode = "";

    public GetSeatRequest(String ticketId, String uk) {
        this.ticketId = ticketId;
        this.uk = uk;
    }

    /**
     * Only affects the request when called before createSendData builds the data. The value is
     * stored, not sent immediately.
     */
    public void setCouponInfo(String groupBuyId) {
        this.groupBuyId = groupBuyId;
    }

    /**
     * Same timing rule as setCouponInfo: set the code before the request data is built.
     */
    public void setGroupCode(String code) {
        groupCode = code;
    }

    @Override
    protected HttpRequestData createSendData() {
        String url = NTESMovieRequestData.BASE_URL + NTESMovieRequestData.URL_ORFER_SEAT;
        NTESMovieRequestData data = new NTESMovieRequestData(url);
        data.setGet(true);
        data.setSecurity(true);
        data.setAppUrl(true);
        // The OS type is always sent as the literal "android".
        data.addGetParam(NTESMovieRequestData.URL_PARAM_MOBILE_OS_TYPE, "android");
        data.addGetParam(NTESMovieRequestData.URL_PARAM_TICKET_ID, ticketId);
        data.addGetParam(NTESMovieRequestData.URL_PARAM_UK, uk);

        // Login ID and token are read from the AccountManager singleton each time the data is
        // built, so they reflect the account at that moment, not at construction.
        String loginId = AccountManager.getInstance().getLoginId();
        String loginToken = AccountManager.getInstance().getLoginToken();
        data.addGetParam(NTESMovieRequestData.URL_PARAM_LOGIN_ID, loginId);
        data.addGetParam(NTESMovieRequestData.URL_PARAM_LOGIN_TOKEN, loginToken);

        // For example, a request whose setCouponInfo was never called keeps groupBuyId as "", so
        // URL_PARAM_GROUPBUYID is left out entirely rather than sent empty.
        if (StringUtils.isNotEmpty(groupBuyId)) {
            data.addGetParam(NTESMovieRequestData.URL_PARAM_GROUPBUYID, groupBuyId);
        }
        if (StringUtils.isNotEmpty(groupCode)) {
            data.addGetParam(NTESMovieRequestData.URL_PARAM_GROUPCODE, groupCode);
        }
        return data;
    }

    @Override
    protected Parser createParser() {
        return new Seatparser();
    }

    /**
     * The seat reply exposes public fields alongside getters and setters, so callers can read it
     * either way. The boolean getter is named getIsUsingCode rather than isIsUsingCode.
     */
    public static class GetSeatResponse extends NetworkResponse {

        public boolean isUsingCode;

        public boolean getIsUsingCode() {
            return isUsingCode;
        }


        public void setIsUsingCode(boolean isUsingCode) {
            this.isUsingCode = isUsingCode;
        }

        public String code;
        public String getCode() {
            return code;
        }


        public void setCode(String code) {
            this.code = code;
        }

        public int codeCount;
        public int getCodeCount() {
            return codeCount;
        }

        public void setCodeCount(int codeCount) {
            this.codeCount = codeCount;
        }

        public float codeAmount;
        public float getCodeAmount() {
            return codeAmount;
        }

        public void setCodeAmount(float codeAmount) {
            this.codeAmount = codeAmount;
        }


        public int freeCount;
        public void setFreeCount(int freeCount) {
            this.freeCount = freeCount;
        }
        public int getFreeCount() {
            return freeCount;
        }

        /**
         * Seat data for the chosen show, mapped from the reply or set through setSeatInfoVo.
         */
        public SeatInfoVo seatInfoVo;
        public SeatInfoVo getSeatInfoVo() {
            return seatInfoVo;
        }

        /**
         * 设置位置列表
         */
        public void setSeatInfoVo(SeatInfoVo seatInfoVo) {
            this.seatInfoVo = seatInfoVo;
        }

        public MovieProductVo movieProductVo;
        /**
         * 获取购买信息
         */
        public MovieProductVo getMovieProductVo() {
            return movieProductVo;
        }

        /**
         * 设置购买信息
         */
        public void setMovieProductVo(MovieProductVo movieProductVo) {
            this.movieProductVo = movieProductVo;
        }


        /**
         * Filled from the reply's simpleMobileTicket content, typed as MovieSchedule.
         */
        public MovieSchedule simpleMobileTicket;
        /**
         * 获取电影信息
         */
        public MovieSchedule getSimpleMobileTicket() {
            return simpleMobileTicket;
        }

        /**
         * 设置电影信息
         */
        public void setSimpleMobileTicket(MovieSchedule simpleMobileTicket) {
            this.simpleMobileTicket = simpleMobileTicket;
        }

    }

    public static class Seatparser extends ResponseParser {

        @Override
        protected Parser createParser() {
            return null;
        }

        @Override
        protected NetworkResponse parser(String json) {
            // The raw body is written to the cache file before parsing. The file is therefore
            // updated even when mapping later fails.
            MovieFileCache.writeTextFile(json, "seat.json", false);
            // A null mapping result triggers the ERR_CODE_JSON_PARSE fallback below, so callers
            // must check the type before casting to GetSeatResponse.
            NetworkResponse response = JsonHelper.getInstance().fromJson(json, GetSeatResponse.class);
            if (response == null) {
                // the response could not be parsed
                response = new NetworkResponse();
                response.setRetcode(NetworkResponse.ERR_CODE_JSON_PARSE);
            }
            return response;
        }

    }

}
