/*
 * Sends an authenticated GET request for a draw in an activity and decodes the JSON reply into
 * ShakeDrawResponse, which holds the draw result and an award-status result typed by
 * CheckUserAwardStatusRequest. createSendData adds the login id and token from the URSAuth cache,
 * a fixed product id, the activity id, the auth type and a city id taken from the user's info.
 * createParser supplies ShakeDrawParser, which turns a body that does not decode into a
 * parse-error response.
 */
package com.netease.movie.requests;

import unnamed.Parser;
import unnamed.HttpRequestTask;
import unnamed.NetworkResponse;
import com.common.json.JsonSerializer;
import com.common.net.HttpRequestData;
import com.common.util.Tools;
import com.netease.movie.context.AppContext;
import com.netease.movie.parser.ResponseParser;
import com.netease.urs.auth.URSAuth;

/**
 * 
 * @Description:摇奖的请求
 */
public class ShakeDrawRequest extends HttpRequestTask {
    /**
     * Sent as the auth type parameter exactly as given to the constructor; no check is made on its
     * value.
     */
    private String auth_type;
    private String activityID;

    public ShakeDrawRequest(String authType, String activityId) {
        super();
        this.auth_type = authType;
        this.activityID = activityId;
    }

    @Override
    protected HttpRequestData createSendData() {
        StringBuffer sb = new StringBuffer(NTESMovieRequestData.BASE_URL);
        sb.append(NTESMovieRequestData.URL_YAOYIYAO_DRAW);
        NTESMovieRequestData data = new NTESMovieRequestData(sb.toString(), true);
        data.setAppUrl(true);
        data.setGet(true);
        String id = URSAuth.getInstance().getCachedID();
        String token = URSAuth.getInstance().getCachedToken();
        data.addGetParam(NTESMovieRequestData.URL_PARAM_LOGIN_ID, id);
        data.addGetParam(NTESMovieRequestData.URL_PARAM_LOGIN_TOKEN, token);
        // Product id is the fixed literal "4", the same value UploadHeaderRequest posts.
        data.addGetParam(NTESMovieRequestData.URL_PARAM_PRODUCT_ID, "4");
        data.addGetParam(NTESMovieRequestData.URL_PARAM_ACTIVITY_ID, activityID);
        data.addGetParam(NTESMovieRequestData.URL_PARAM_AUTH_TYPE, auth_type);


        // City id prefers the location city code and falls back to the user's city code when
        // Tools.isEmpty reports the location code empty; for example, a location code of "" and a
        // city code of "110000" sends city_id=110000.
        String cityId = AppContext.getInstance().getUserInfo().getLocationCityCode();
        String damncityId = AppContext.getInstance().getUserInfo().getCityCode();
        if (Tools.isEmpty(cityId)) {
            cityId = damncityId;
        }
        data.addGetParam("city_id", cityId);
        return data;
    }

    @Override
    protected Parser createParser() {
        return new ShakeDrawParser();
    }

    /**
     * 接口返回
     */
    public static class ShakeDrawResponse extends NetworkResponse {
        private DrawResult drawResult;
        /**
         * Award-status result reused from CheckUserAwardStatusRequest, filled from the same JSON
         * body as drawResult; either field stays null if the body lacks it.
         */
        private CheckUserAwardStatusRequest.UserAwardResult authResult;

        public DrawResult getDrawResult() {
            return drawResult;
        }

        public void setDrawResult(DrawResult drawResult) {
            this.drawResult = drawResult;
        }

        public CheckUserAwardStatusRequest.UserAwardResult getAuthResult() {
            return authResult;
        }

        public void setAuthResult(CheckUserAwardStatusRequest.UserAwardResult authResult) {
            this.authResult = authResult;
        }

    }

    /**
     * 抽奖结果
     */
    public static class DrawResult {
        private String status;
        private String msg;

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public String getMsg() {
            return msg;
        }

        public void setMsg(String msg) {
            this.msg = msg;
        }

    }


    public static class ShakeDrawParser extends ResponseParser {

        @Override
        protected Parser createParser() {
            return null;
        }

        @Override
        protected NetworkResponse parser(String str) {
            NetworkResponse response;
            // A null from the deserializer is replaced by a bare NetworkResponse marked
            // ERR_CODE_JSON_PARSE, so callers must check the code before treating the result as a
            // ShakeDrawResponse.
            response = JsonSerializer.getInstance().deserialize(str, ShakeDrawResponse.class);

            if (response == null) {
                response = new NetworkResponse();
                response.setRetcode(NetworkResponse.ERR_CODE_JSON_PARSE);
            }
            return response;
        }
    }
}
