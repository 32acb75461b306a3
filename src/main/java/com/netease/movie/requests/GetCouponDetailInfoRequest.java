/*
 * Fetches the details of one coupon for the logged-in account. createSendData builds a GET request
 * to the coupon-detail endpoint with the app-URL and security flags on. It sends the login id and
 * token from the AccountManager singleton, the OS type fixed as android, and the coupon id given
 * to the constructor. CouponDetailParser maps the JSON onto CouponDetailResponse, a plain bean of
 * price, validity, partner and purchase-limit fields. When that mapping yields null, it
 * substitutes a NetworkResponse with ERR_CODE_JSON_PARSE.
 */
package com.netease.movie.requests;

import com.netease.movie.parser.ResponseParser;

import unnamed.AccountManager;
import unnamed.HttpRequestTask;
import unnamed.JsonHelper;
import unnamed.NetworkResponse;
import unnamed.Parser;
import com.common.net.HttpRequestData;

public class GetCouponDetailInfoRequest extends HttpRequestTask{
private String coupon_id;
    public GetCouponDetailInfoRequest(String coupon_id)
    {
        this.coupon_id = coupon_id;
    }
    
    @Override
    protected HttpRequestData createSendData() {
        String url = NTESMovieRequestData.BASE_URL + NTESMovieRequestData.URL_COUPONDETAIL;
        // Uses the two-argument NTESMovieRequestData constructor with true; the other requests in
        // this package use the one-argument form.
        NTESMovieRequestData data = new NTESMovieRequestData(url, true);
        data.setAppUrl(true);
        data.setGet(true);
        data.setSecurity(true);
        // Credentials are read when createSendData runs, not in the constructor, so the request
        // carries whichever account is logged in at that moment; nothing here checks for a missing
        // login.
        String loginid = AccountManager.getInstance().getLoginId();
        String token = AccountManager.getInstance().getLoginToken();
        data.addGetParam(NTESMovieRequestData.URL_PARAM_LOGIN_ID, loginid);
        data.addGetParam(NTESMovieRequestData.URL_PARAM_LOGIN_TOKEN,token);
        data.addGetParam(NTESMovieRequestData.URL_PARAM_MOBILE_OS_TYPE, "android");
        data.addGetParam(NTESMovieRequestData.URL_PARAM_COUPON_ID,coupon_id);
        return data;
    }

    @Override
    protected Parser createParser() {
        return new CouponDetailParser();
    }

    public static class CouponDetailParser extends ResponseParser{
        @Override
        protected NetworkResponse parser(String jsonContent) {
            NetworkResponse response = JsonHelper.getInstance().fromJson(jsonContent,
                    CouponDetailResponse.class);
            // The fallback is not a CouponDetailResponse, so callers should test its retcode for
            // ERR_CODE_JSON_PARSE before casting.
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
     * Prices are held as strings exactly as received, so any arithmetic on couponListPrice or
     * price needs explicit parsing by the caller.
     */
    public static class CouponDetailResponse extends NetworkResponse {
        private String id;
        private int type; //商品类型
        private String couponListPrice;//门市价
        private String price; //售价
        private String couponName;
        private String couponDesc;
        private String validDays;
        private String validEndDate;//商品使用有效期
        private String partnerId; //合作商id
        private String alarmStr;  //优惠券使用限制描述
        private boolean isBuyCountLimit;//是否限制购买数量
        /**
         * The minimum and maximum counts are primitive ints and read as 0 unless set.
         */
        private int buyCountMinOnce; //每次购买时最小个数
        private int buyCountMaxOnce; //每次购买时最大个数

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getCouponListPrice() {
            return couponListPrice;
        }

        public void setCouponListPrice(String couponListPrice) {
            this.couponListPrice = couponListPrice;
        }

        public String getPrice() {
            return price;
        }

        public void setPrice(String price) {
            this.price = price;
        }

        public String getCouponName() {
            return couponName;
        }

        public void setCouponName(String couponName) {
            this.couponName = couponName;
        }

        public String getCouponDesc() {
            return couponDesc;
        }

        public void setCouponDesc(String couponDesc) {
            this.couponDesc = couponDesc;
        }

        public String getValidDays() {
            return validDays;
        }

        public void setValidDays(String validDays) {
            this.validDays = validDays;
        }

        public String getValidEndDate() {
            return validEndDate;
        }

        public void setValidEndDate(String validEndDate) {
            this.validEndDate = validEndDate;
        }

        public String getPartnerId() {
            return partnerId;
        }

        public void setPartnerId(String partnerId) {
            this.partnerId = partnerId;
        }

        public String getAlarmStr() {
            return alarmStr;
        }

        public void setAlarmStr(String alarmStr) {
            this.alarmStr = alarmStr;
        }

        public boolean isBuyCountLimit() {
            return isBuyCountLimit;
        }

        /**
         * This setter and setBuyCountLimit both write isBuyCountLimit, so either name sets the
         * same flag.
         */
        public void setIsBuyCountLimit(boolean isBuyCountLimit) {
            this.isBuyCountLimit = isBuyCountLimit;
        }

        public void setBuyCountLimit(boolean isBuyCountLimit) {
            this.isBuyCountLimit = isBuyCountLimit;
        }

        public int getBuyCountMinOnce() {
            return buyCountMinOnce;
        }

        public void setBuyCountMinOnce(int buyCountMinOnce) {
            this.buyCountMinOnce = buyCountMinOnce;
        }

        public int getBuyCountMaxOnce() {
            return buyCountMaxOnce;
        }

        public void setBuyCountMaxOnce(int buyCountMaxOnce) {
            this.buyCountMaxOnce = buyCountMaxOnce;
        }
    }
}
