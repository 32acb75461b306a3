/*
 * Confirms a locked seat order with the server and receives the payment details together with the
 * coupons that can and cannot be applied. The caller builds it from the seat-lock id, coupon id,
 * seat list, phone number, an optional location and two flags. A group-buy id, a group code or a
 * previous order id can be set afterwards, but only before the query is built. createSendData
 * folds all of these, plus the current login id and token, into one signed GET query, and sends
 * optional values only when present. The nested parser maps the reply to LocalOrderConfirmResponse
 * and falls back to an empty instance of that type.
 */
package com.netease.movie.requests;

import android.location.Location;

import com.netease.movie.parser.ResponseParser;
import com.netease.movie.document.CouponItem;
import com.netease.movie.document.OrderPayVo;

import unnamed.AccountManager;
import unnamed.HttpRequestTask;
import unnamed.JsonHelper;
import unnamed.NetworkResponse;
import unnamed.Parser;
import com.common.net.HttpRequestData;
import unnamed.StringUtils;

/**
 * 确认订单，GET 请求
 */
public class LocalComfirmRequest extends HttpRequestTask {

    /**
     * Set through setGroupCode and sent as the group-code parameter only when non-empty.
     */
    private String code;
    /** 团购id **/
    private String groupBuyId;
    /**
     * isReserve and isOnSale are sent as "1" or "0" rather than as boolean text.
     */
    private boolean isReserve;
    /** 订单锁版id **/
    private String lock_flag_id;
    /** 奖券id **/
    private String ticket_id;
    /** 锁座信息 **/
    private String lock_seat_list;
    /** 手机号 **/
    private String mobile;
    private boolean isOnSale;
    // 定位的坐标
    private Location mCurrentLocation;
    /** [可选]上一订单id **/
    private String backOrderId;

    public String getBackOrderId() {
        return backOrderId;
    }

    /**
     * Overrides any value given to the constructor; it takes effect only if called before
     * createSendData runs.
     */
    public void setBackOrderId(String backOrderId) {
        this.backOrderId = backOrderId;
    }

    /**
     * Stores into the field code, which the query sends under the group-code parameter.
     */
    public void setGroupCode(String code) {
        this.code = code;
    }

    public void setGroupBuyId(String groupBuyId) {
        this.groupBuyId = groupBuyId;
    }

    /**
     * Leaves backOrderId null, so the query omits it unless setBackOrderId is called.
     */
    public LocalComfirmRequest(String lock_flag_id, String ticket_id, String lock_seat_list,
            String mobile, Location mCurrentLocation, boolean isReserve,boolean isOnSale) {
        this.isReserve = isReserve;
        this.lock_flag_id = lock_flag_id;
        this.ticket_id = ticket_id;
        this.lock_seat_list = lock_seat_list;
        this.mobile = mobile;
        this.isOnSale = isOnSale;
        this.mCurrentLocation = mCurrentLocation;
    }

    /**
     * Same as the constructor above, with the previous order id as well; passing null here again
     * omits it from the query.
     */
    public LocalComfirmRequest(String lock_flag_id, String ticket_id, String lock_seat_list,
            String mobile, Location mCurrentLocation, boolean isReserve, boolean isOnSale,String backOrderId) {
        this.isReserve = isReserve;
        this.lock_flag_id = lock_flag_id;
        this.ticket_id = ticket_id;
        this.lock_seat_list = lock_seat_list;
        this.mobile = mobile;
        this.isOnSale = isOnSale;
        this.backOrderId = backOrderId;
        this.mCurrentLocation = mCurrentLocation;
    }

    @Override
    protected HttpRequestData createSendData() {
        String partialUrl = NTESMovieRequestData.URL_ORDER_LOCAL_CONFIRM;
        String url = NTESMovieRequestData.BASE_URL + partialUrl;
        NTESMovieRequestData data = new NTESMovieRequestData(url);
        data.setGet(true);
        data.setSecurity(true);
        data.setAppUrl(true);
        data.addGetParam(NTESMovieRequestData.URL_PARAM_TICKET_ID, ticket_id);
        data.addGetParam(NTESMovieRequestData.URL_PARAM_LOCK_FLAG_ID, lock_flag_id);
        data.addGetParam(NTESMovieRequestData.URL_PARAM_LOCK_SEAT_LIST, lock_seat_list);
        // The OS type is always the literal "android".
        data.addGetParam(NTESMovieRequestData.URL_PARAM_MOBILE_OS_TYPE, "android");

        // For example, isReserve true and isOnSale false produce isReserve=1 and isOnSale=0.
        data.addGetParam("isReserve", isReserve ? "1" : "0");
        data.addGetParam("isOnSale", isOnSale ? "1" : "0");

        // Only null is skipped here; an empty string is still sent, unlike the group fields below,
        // which skip empty values as well.
        if (backOrderId != null) {
            data.addGetParam("backOrderId", backOrderId);
        }

        // Both coordinates are omitted together when no location is known; otherwise each double
        // is turned into text by string concatenation, e.g. 120.5 becomes "120.5".
        if (mCurrentLocation != null) {
            data.addGetParam(NTESMovieRequestData.URL_PARAM_LONGITUDE, mCurrentLocation.getLongitude() + "");
            data.addGetParam(NTESMovieRequestData.URL_PARAM_LATITUDE, mCurrentLocation.getLatitude() + "");
        }
        // The phone number is added with no null or empty check.
        data.addGetParam(NTESMovieRequestData.URL_PARAM_MOBILE, mobile);
        String loginId = AccountManager.getInstance().getLoginId();
        String loginToken = AccountManager.getInstance().getLoginToken();
        data.addGetParam(NTESMovieRequestData.URL_PARAM_LOGIN_ID, loginId);
        data.addGetParam(NTESMovieRequestData.URL_PARAM_LOGIN_TOKEN, loginToken);

        // A null or empty group-buy id is left out of the query altogether.
        if (StringUtils.isNotEmpty(groupBuyId)) {
            data.addGetParam(NTESMovieRequestData.URL_PARAM_GROUPBUYID, groupBuyId);
        }

        if (StringUtils.isNotEmpty(code)) {
            data.addGetParam(NTESMovieRequestData.URL_PARAM_GROUPCODE, code);
        }
        return data;
    }


    @Override
    protected Parser createParser() {
        return new LocalOrderConfirmParser();
    }


    public static class LocalOrderConfirmParser extends ResponseParser {

        @Override
        protected Parser createParser() {
            return null;
        }

        @Override
        protected NetworkResponse parser(String s) {
            NetworkResponse response = JsonHelper.getInstance().fromJson(s, LocalOrderConfirmResponse.class);
            // Unlike the other parsers, the fallback here has the concrete response type, so a
            // caller's cast still works after a mapping failure; its lists and pay info are then
            // null, needRefreshSeat is 0 and supportBack is false.
            if (response == null) {
                response = new LocalOrderConfirmResponse();
                response.setRetcode(0xfffffffd);
            }
            return response;
        }
    }

    public static class LocalOrderConfirmResponse extends NetworkResponse {

        /**
         * 是否需要重新选择座位的状态码
         */
        private int needRefreshSeat;
        /**
         * 是否支持回退
         */
        private boolean supportBack;

        public boolean isSupportBack() {
            return supportBack;
        }

        public void setSupportBack(boolean supportBack) {
            this.supportBack = supportBack;
        }

        /**
         * A status code kept as an int, not a boolean, so callers compare against specific values
         * the server returns.
         */
        public int getNeedRefreshSeat() {
            return needRefreshSeat;
        }

        public void setNeedRefreshSeat(int needRefreshSeat) {
            this.needRefreshSeat = needRefreshSeat;
        }

        /**
         * unusableCodeList and codeList hold the coupons that cannot and can be used; either array
         * may be null when the reply leaves it out.
         */
        public CouponItem[] getUnusableCodeList() {
            return unusableCodeList;
        }

        public void setUnusableCodeList(CouponItem[] unusableCodeList) {
            this.unusableCodeList = unusableCodeList;
        }

        /** 不能使用的奖券 **/
        private CouponItem[] unusableCodeList;

        public CouponItem[] getCodeList() {
            return codeList;
        }

        public void setCodeList(CouponItem[] code) {
            this.codeList = code;
        }

        /**
         * Payment details for the confirmed order; null on the fallback response.
         */
        public OrderPayVo getOrderPayVo() {
            return orderPayVo;
        }

        public void setOrderPayVo(OrderPayVo orderPayVo) {
            this.orderPayVo = orderPayVo;
        }

        /** 可用的奖券号码 **/
        private CouponItem[] codeList;
        /** 支付信息 **/
        private OrderPayVo orderPayVo;
    }
}
