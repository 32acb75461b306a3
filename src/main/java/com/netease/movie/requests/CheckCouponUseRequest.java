/*
 * Checks a code against an order with a GET request that carries the current login id and token. A
 * coupon id or a group-buy id can be added, each with a purchase count. The caller passes the code
 * and order id to the constructor, then sets the coupon id, group-buy id and buy count through the
 * setters before the send data is built, because createSendData reads them only at that point. The
 * reply is mapped onto CheckCouponUseResponse, which exposes the returned CouponItem. A mapping
 * that yields null is replaced by a plain NetworkResponse carrying the JSON parse error code.
 */
package com.netease.movie.requests;

import com.netease.movie.document.CouponItem;
import com.netease.movie.parser.ResponseParser;

import unnamed.AccountManager;
import unnamed.HttpRequestTask;
import unnamed.NetworkResponse;
import unnamed.JsonHelper;
import unnamed.Parser;
import com.common.net.HttpRequestData;
import unnamed.StringUtils;

public class CheckCouponUseRequest extends HttpRequestTask {
    
    private String code;
    private String order_id;
    private String coupon_id;
    private String group_buy_id;
    /**
     * Defaults to 0 and is sent only alongside coupon_id or group_buy_id, never on its own.
     */
    private int buy_count;

    public String getCoupon_id() {
        return coupon_id;
    }

    public void setCoupon_id(String coupon_id) {
        this.coupon_id = coupon_id;
    }

    public String getGroup_buy_id() {
        return group_buy_id;
    }

    public void setGroup_buy_id(String group_buy_id) {
        this.group_buy_id = group_buy_id;
    }

    public int getBuy_count() {
        return buy_count;
    }

    public void setBuy_count(int buy_count) {
        this.buy_count = buy_count;
    }

    public CheckCouponUseRequest(String code, String order_id) {
        this.code = code;
        this.order_id = order_id;
    }

    @Override
    protected HttpRequestData createSendData() {
        String url = NTESMovieRequestData.BASE_URL
                + NTESMovieRequestData.URL_CHECK_USE_CODE;

        NTESMovieRequestData rd = new NTESMovieRequestData(url, true);
        rd.setAppUrl(true);
        rd.setGet(true);
        // Credentials are read from the AccountManager singleton when the send data is built, so
        // they reflect the account at that moment rather than at construction.
        String loginId = AccountManager.getInstance().getLoginId();
        String loginToken = AccountManager.getInstance().getLoginToken();
        rd.addGetParam(NTESMovieRequestData.URL_PARAM_LOGIN_ID, loginId);
        rd.addGetParam(NTESMovieRequestData.URL_PARAM_LOGIN_TOKEN, loginToken);
        rd.addGetParam(NTESMovieRequestData.URL_PARAM_CODE, code);
        rd.addGetParam(NTESMovieRequestData.URL_PARAM_ORDER_ID,
                order_id);
        // coupon_id wins over group_buy_id. With coupon "c1" and group-buy "g1" both set, only
        // coupon_id and buy_count are sent. If both are null or empty, neither id nor the count is
        // added.
        if (StringUtils.isNotEmpty(coupon_id)) {
            rd.addGetParam(NTESMovieRequestData.URL_PARAM_COUPON_ID, coupon_id);
            rd.addGetParam(NTESMovieRequestData.URL_PARAM_BUY_COUNT, buy_count);
        } else if (StringUtils.isNotEmpty(group_buy_id)){
            rd.addGetParam(NTESMovieRequestData.URL_PARAM_GROUP_BUY_ID, group_buy_id);
            rd.addGetParam(NTESMovieRequestData.URL_PARAM_BUY_COUNT, buy_count);
        }
        return rd;
    }

    @Override
    protected Parser createParser() {
        return new CheckCouponUseParser();
    }

    class CheckCouponUseParser extends ResponseParser {

        @Override
        protected Parser createParser() {
            // No further parser is supplied; the whole reply is mapped in parser below.
            return null;
        }

        @Override
        protected NetworkResponse parser(String jsonStr) {
            NetworkResponse resp = JsonHelper.getInstance().fromJson(
                    jsonStr, CheckCouponUseResponse.class);
            // A null mapping is treated as a parse failure, so callers get a non-null response
            // whose retcode is ERR_CODE_JSON_PARSE instead of null.
            if (resp == null) {
                resp = new NetworkResponse();
                resp.setRetcode(NetworkResponse.ERR_CODE_JSON_PARSE);
            }
            return resp;
        }
    }

    public static class CheckCouponUseResponse extends NetworkResponse {
        /**
         * Coupon details returned by the check, read through getCodeVo once the response has been
         * cast to this type.
         */
        private CouponItem codeVo;

        public CouponItem getCodeVo() {
            return codeVo;
        }

        public void setCodeVo(CouponItem codeVo) {
            this.codeVo = codeVo;
        }
        
    }
}
