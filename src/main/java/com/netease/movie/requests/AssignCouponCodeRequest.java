/*
 * Assigns a coupon code to an order by sending the code, order id, coupon id, group id and buy
 * count, together with the cached URS login ID and token. The reply is parsed into an
 * AssignCodeResponse, which extends the check-code response with a status and an invalid time. Two
 * constructors allow a short form with only code and order id.
 */
package com.netease.movie.requests;

import unnamed.Parser;
import unnamed.HttpRequestTask;
import unnamed.NetworkResponse;
import com.common.json.JsonSerializer;
import com.common.net.HttpRequestData;
import com.netease.movie.parser.ResponseParser;
import com.netease.urs.auth.URSAuth;

public class AssignCouponCodeRequest extends HttpRequestTask {

    private String code;

    private String couponId;

    private String groupId;

    private int buyCount;

    private String orderId;

    /**
     * In this short form couponId and groupId stay null and buyCount stays 0, so the request still
     * sends a buy count of "0".
     */
    public AssignCouponCodeRequest(String code, String id) {
        this.code = code;
        this.orderId = id;
    }

    public AssignCouponCodeRequest(String code, String orderId, String couponId, String groupId,
            int buyCount) {
        super();
        this.code = code;
        this.orderId = orderId;
        this.couponId = couponId;
        this.groupId = groupId;
        this.buyCount = buyCount;
    }

    @Override
    protected HttpRequestData createSendData() {
        String path = NTESMovieRequestData.BASE_URL + NTESMovieRequestData.URL_COUPON_ASSIGN;
        NTESMovieRequestData data = new NTESMovieRequestData(path, true);
        data.setAppUrl(true);
        data.setGet(true);
        final String loginId = URSAuth.getInstance().getCachedID();
        final String token = URSAuth.getInstance().getCachedToken();
        data.addGetParam(NTESMovieRequestData.URL_PARAM_LOGIN_ID, loginId);
        data.addGetParam(NTESMovieRequestData.URL_PARAM_LOGIN_TOKEN, token);
        data.addGetParam(NTESMovieRequestData.URL_PARAM_CODE, code);
        data.addGetParam(NTESMovieRequestData.URL_PARAM_ORDER_ID, orderId);
        data.addGetParam(NTESMovieRequestData.URL_PARAM_COUPON_ID, couponId);
        data.addGetParam(NTESMovieRequestData.URL_PARAM_GROUP_BBUY_ID, groupId);
        // Converts the count to text by string concatenation, so 3 is sent as "3".
        data.addGetParam(NTESMovieRequestData.URL_PARAM_BUY_COUNT, "" + buyCount);
        return data;
    }

    @Override
    protected Parser createParser() {
        return new AssignCodeParser();
    }

    public static class AssignCodeParser extends ResponseParser {

        @Override
        protected NetworkResponse parser(String json) {
            NetworkResponse response = JsonSerializer.getInstance().deserialize(json,
                    AssignCodeResponse.class);
            // If deserialization fails, the caller gets a NetworkResponse with retcode -3, not an
            // AssignCodeResponse.
            if (response == null) {
                response = new NetworkResponse();
                response.setRetcode(NetworkResponse.ERR_CODE_JSON_PARSE);
            }
            return response;
        }

        @Override
        protected Parser createParser() {
            return null;
        }

    }

    /**
     * Adds status and invalidTime to the fields inherited from
     * CouponCodeCheckRequest$CheckCodeResponse, so one JSON reply fills both sets.
     */
    public static class AssignCodeResponse extends CouponCodeCheckRequest$CheckCodeResponse {
        private int status;

        private String invalidTime;

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public String getInvalidTime() {
            return invalidTime;
        }

        public void setInvalidTime(String invalidTime) {
            this.invalidTime = invalidTime;
        }
    }

}
