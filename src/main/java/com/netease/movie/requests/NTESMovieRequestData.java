package com.netease.movie.requests;

import com.common.net.HttpRequestData;
import com.netease.movie.util.Security;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Enumeration;
import java.util.Hashtable;

import unnamed.Base642;

/**
 * Request data of the ticket server: the base URLs, the paths and parameter names of its calls,
 * and the GET/POST parameters of one call. setHost points every base URL at another host.
 */
public class NTESMovieRequestData extends HttpRequestData {

    public static final String DEFAULT_HOST = "tickets.example";

    public static String BASE_URL;
    public static String BASE_ORDER_URL;
    public static String BASE_USERINFO_URL;
    public static String BASE_FEEDBACK_URL;
    public static String BASE_SECURITY_URL;
    public static String URL_POLL_MESSAGE;
    public static String BASE_WEIBO_URL;

    static {
        setHost(DEFAULT_HOST);
    }

    /**
     * Rebuilds the base URLs from a host such as "tickets.example" or "127.0.0.1:8080"; a full
     * URL keeps only its host part.
     */
    public static void setHost(String host) {
        if (host.contains("://")) {
            host = host.substring(host.indexOf("://") + 3);
        }
        if (host.indexOf('/') >= 0) {
            host = host.substring(0, host.indexOf('/'));
        }
        String root = "http://" + host + "/";
        BASE_URL = root + "movie/";
        BASE_ORDER_URL = root + "order/";
        BASE_USERINFO_URL = root + "m/";
        BASE_FEEDBACK_URL = root + "feedback/";
        BASE_SECURITY_URL = root + "secure/";
        URL_POLL_MESSAGE = root + "poll/poll_message.html";
        BASE_WEIBO_URL = root + "weibo/";
    }

    /**
     * Key from which each secured call derives its triple-DES key together with its time stamp.
     */
    public static final byte[] BASE_KEY_SEC = new byte[] { 0x4d, 0x21, 0x6f, 0x37, 0x52, 0x0e, 0x63, 0x5a,
            0x19, 0x74, 0x2b, 0x46, 0x38, 0x6c, 0x11, 0x57, 0x2e, 0x69, 0x03, 0x4a, 0x75, 0x1c, 0x60, 0x33 };

    // URL paths, appended to one of the base URLs above
    public static final String URL_ACCOUNT_INFO = "account_info.html";
    public static final String URL_ACTIVITY_DETAIL = "activity_detail.html";
    public static final String URL_ADD_CINEMA = "add_cinema.html";
    public static final String URL_ADD_COMMENTS = "add_comments.html";
    public static final String URL_ARTICLE_COLLECTION_ADD = "article_collection_add.html";
    public static final String URL_ARTICLE_COLLECTION_DEL = "article_collection_del.html";
    public static final String URL_ARTICLE_COLLECTION_DETAIL = "article_collection_detail.html";
    public static final String URL_ARTICLE_COLLECTION_ID_LIST = "article_collection_id_list.html";
    public static final String URL_BASE_DATA = "base_data.html";
    public static final String URL_CANCEL_CINEMA = "cancel_cinema.html";
    public static final String URL_CHANNEL_INFO = "channel_info.html";
    public static final String URL_CHECK_COUPON_CODE = "check_coupon_code.html";
    public static final String URL_CHECK_SEATINFO = "check_seatinfo.html";
    public static final String URL_CHECK_SEAT_LONE = "check_seat_lone.html";
    public static final String URL_CHECK_USER_INFO = "check_user_info.html";
    public static final String URL_CHECK_USE_CODE = "check_use_code.html";
    public static final String URL_CHECK_VERSION = "check_version.html";
    public static final String URL_CINEMA_DETAIL = "cinema_detail.html";
    public static final String URL_CINEMA_GET_TIP = "cinema_get_tip.html";
    public static final String URL_CINEMA_LIST = "cinema_list.html";
    public static final String URL_CINEMA_SEARCH = "cinema_search.html";
    public static final String URL_COMMENTS = "comments.html";
    public static final String URL_COMMENT_REPORT = "comment_report.html";
    public static final String URL_COMM_OPER = "comm_oper.html";
    public static final String URL_COUPONDETAIL = "coupondetail.html";
    public static final String URL_COUPON_ASSIGN = "coupon_assign.html";
    public static final String URL_COUPON_CINEMALIST = "coupon_cinemalist.html";
    public static final String URL_COUPON_CODE_LIST = "coupon_code_list.html";
    public static final String URL_COUPON_SCHEDULE = "coupon_schedule.html";
    public static final String URL_COUPON_TICKET = "coupon_ticket.html";
    public static final String URL_Cancel_Unpaid_Order = "cancel_unpaid_order.html";
    public static final String URL_DEVICE_REG = "device_reg.html";
    public static final String URL_EXCHANGE_INFO = "exchange_info.html";
    public static final String URL_EXTRAS = "extras.html";
    public static final String URL_GET_PAY_METHOD = "get_pay_method.html";
    public static final String URL_GROUP_BUY_SCHEDULE = "group_buy_schedule.html";
    public static final String URL_GROUP_CINEMA = "group_cinema.html";
    public static final String URL_GROUP_LIST = "group_list.html";
    public static final String URL_HOME = "home.html";
    public static final String URL_HOTCOMMENTS = "hotcomments.html";
    public static final String URL_INSERT_BUSINESS_FEEDBACK = "insert_business_feedback.html";
    public static final String URL_INSERT_FEEDBACK = "insert_feedback.html";
    public static final String URL_LATESTCOMMENTS = "latestcomments.html";
    public static final String URL_LOGIN = "login.html";
    public static final String URL_MAIL = "mail.html";
    public static final String URL_MOVIE_DETAIL = "movie_detail.html";
    public static final String URL_MOVIE_GET_TIP = "movie_get_tip.html";
    public static final String URL_MOVIE_GIVESCORE = "movie_givescore.html";
    public static final String URL_MOVIE_GROUP_DETAIL = "movie_group_detail.html";
    public static final String URL_MOVIE_LIST = "movie_list.html";
    public static final String URL_MOVIE_RECOMMEND = "movie_recommend.html";
    public static final String URL_MOVIE_REMDTYPE_DETAIL = "movie_remdtype_detail.html";
    public static final String URL_MOVIE_SCHEDULE = "movie_schedule.html";
    public static final String URL_MOVIE_SEARCH = "movie_search.html";
    public static final String URL_MOVIE_SHARE = "movie_share.html";
    public static final String URL_MOVIE_SPLASH = "movie_splash.html";
    public static final String URL_MOVIE_TICKET = "movie_ticket.html";
    public static final String URL_NOTIFY_ADD_CHANCE = "notify_add_chance.html";
    public static final String URL_NOTIFY_DEL = "notify_del.html";
    public static final String URL_NOTIFY_LIST = "notify_list.html";
    public static final String URL_ORDER_CONFIRM = "order_confirm.html";
    public static final String URL_ORDER_ClOSE = "order_close.html";
    public static final String URL_ORDER_DELETE = "order_delete.html";
    public static final String URL_ORDER_GROUP_CONFIRM = "order_group_confirm.html";
    public static final String URL_ORDER_LIST = "order_list.html";
    public static final String URL_ORDER_LOCAL_CONFIRM = "order_local_confirm.html";
    public static final String URL_ORDER_PAY = "order_pay.html";
    public static final String URL_ORDER_RESEND = "order_resend.html";
    public static final String URL_ORDER_TOPAY = "order_topay.html";
    public static final String URL_ORDER_UNPAID = "order_unpaid.html";
    public static final String URL_ORFER_COUPON = "orfer_coupon.html";
    public static final String URL_ORFER_COUPON_CONFIRM = "orfer_coupon_confirm.html";
    public static final String URL_ORFER_SEAT = "orfer_seat.html";
    public static final String URL_PARTIAL_REFUND = "partial_refund.html";
    public static final String URL_PAY_CONFIRM_INFO = "pay_confirm_info.html";
    public static final String URL_PROMOTION_LIST = "promotion_list.html";
    public static final String URL_PROMOTION_TAB = "promotion_tab.html";
    public static final String URL_QUERY_ORDER_DETAIL = "query_order_detail.html";
    public static final String URL_QUERY_POINT = "query_point.html";
    public static final String URL_RANGE_CINEMALIST = "range_cinemalist.html";
    public static final String URL_RANGE_SCHEDULE = "range_schedule.html";
    public static final String URL_RANGE_TICKET = "range_ticket.html";
    public static final String URL_RECOMMEND_APP = "recommend_app.html";
    public static final String URL_RECOMMEND_ARTICLE = "recommend_article.html";
    public static final String URL_RECOMMEND_ARTICLE_TAG = "recommend_article_tag.html";
    public static final String URL_REPLYCOMMENT = "replycomment.html";
    public static final String URL_SCHEDULE_IN_CINEMA = "schedule_in_cinema.html";
    public static final String URL_SCHEDULE_IN_MOVIE = "schedule_in_movie.html";
    public static final String URL_SHARE_COMMENTS = "share_comments.html";
    public static final String URL_SHARE_SUCCESS = "share_success.html";
    public static final String URL_SINGLECOMMENT = "singlecomment.html";
    public static final String URL_STARTUP_DATA = "startup_data.html";
    public static final String URL_STAT_NETWORK = "stat_network.html";
    public static final String URL_UPDATE_USER_INFO = "update_user_info.html";
    public static final String URL_USE_CODE_GROUP = "use_code_group.html";
    public static final String URL_VALIDATE_PAY_SIGN = "validate_pay_sign.html";
    public static final String URL_VERIFY_IS_BAND = "verify_is_band.html";
    public static final String URL_VERIFY_IS_CODE = "verify_is_code.html";
    public static final String URL_VERIFY_SEND_MESS = "verify_send_mess.html";
    public static final String URL_YAOYIYAO_CHECK_AUTH = "yaoyiyao_check_auth.html";
    public static final String URL_YAOYIYAO_DRAW = "yaoyiyao_draw.html";
    public static final String URL_NEARBY_SCHEDULE = "nearby_schedule.html";
    public static final String URL_APP_PROMOTE = "app_promote.html";
    public static final String URL_BANNER_LIST = "banner_list.html";
    public static final String URL_DISCOVER = "discover.html";
    public static final String URL_CIRCLE_BOARDS = "circle_boards.html";
    public static final String LOGIN_BACK_GROUND = "login_back_ground.html";

    // URL parameter names
    public static final String URL_PARAM_ACCOUNT_ID = "accountId";
    public static final String URL_PARAM_ACTIVITY_ID = "activityId";
    public static final String URL_PARAM_APP_VERSION = "appVersion";
    public static final String URL_PARAM_ARTICLE_ID = "articleId";
    public static final String URL_PARAM_ARTICLE_IDS = "articleIds";
    public static final String URL_PARAM_ARTICLE_TAG_ID = "articleTagId";
    public static final String URL_PARAM_AUTH_TYPE = "authType";
    public static final String URL_PARAM_BANK_CODE = "bankCode";
    public static final String URL_PARAM_BEGIN_ID = "beginId";
    public static final String URL_PARAM_BODY = "body";
    public static final String URL_PARAM_BUY_COUNT = "buyCount";
    public static final String URL_PARAM_BUY_ID = "buyId";
    public static final String URL_PARAM_CINEMA_ID = "cinemaId";
    public static final String URL_PARAM_CITY_CODE = "city";
    public static final String URL_PARAM_CITY_ID = "cityId";
    public static final String URL_PARAM_CODE = "code";
    public static final String URL_PARAM_COMMENT_REASON = "commentReason";
    public static final String URL_PARAM_CONTENT = "content";
    public static final String URL_PARAM_COUPONID = "couponId";
    public static final String URL_PARAM_COUPON_ID = "couponId";
    public static final String URL_PARAM_COUPON_STATUS = "couponStatus";
    public static final String URL_PARAM_CURRENT_PAGE = "currentPage";
    public static final String URL_PARAM_DEST_CITY = "destCity";
    public static final String URL_PARAM_DEVICEID = "deviceId";
    public static final String URL_PARAM_DEVICE_ID = "deviceId";
    public static final String URL_PARAM_DISTRICT_ID = "districtId";
    public static final String URL_PARAM_EMAIL = "email";
    public static final String URL_PARAM_GORDERID = "gorderId";
    public static final String URL_PARAM_GROUPBUYID = "groupBuyId";
    public static final String URL_PARAM_GROUPBUY_ID = "groupBuyId";
    public static final String URL_PARAM_GROUPCODE = "groupCode";
    public static final String URL_PARAM_GROUP_BBUY_ID = "groupBuyId";
    public static final String URL_PARAM_GROUP_BUY_ID = "groupBuyId";
    public static final String URL_PARAM_ID = "id";
    public static final String URL_PARAM_INVALIDTIME = "invalidTime";
    public static final String URL_PARAM_IS_SYNCHRONOUS = "isSynchronous";
    public static final String URL_PARAM_KEYWORDS = "keywords";
    public static final String URL_PARAM_LATITUDE = "latitude";
    public static final String URL_PARAM_LOCK_FLAG_ID = "lockFlagId";
    public static final String URL_PARAM_LOCK_SEAT_LIST = "lockSeatList";
    public static final String URL_PARAM_LOGIN_ID = "login_id";
    public static final String URL_PARAM_LOGIN_TOKEN = "login_token";
    public static final String URL_PARAM_LONGITUDE = "longitude";
    public static final String URL_PARAM_MAX_COMM_ID = "maxCommId";
    public static final String URL_PARAM_MAX_COMM_TYPE = "maxCommType";
    public static final String URL_PARAM_MAX_LAST_ID = "maxLastId";
    public static final String URL_PARAM_MAX_ORDER_ID = "maxOrderId";
    public static final String URL_PARAM_MOBILE = "mobile";
    public static final String URL_PARAM_MOBILE_INFO = "mobileInfo";
    public static final String URL_PARAM_MOBILE_OS_TYPE = "mobileType";
    public static final String URL_PARAM_MOBILE_OS_VERSION = "mobileOsVersion";
    public static final String URL_PARAM_MOVIE_ID = "movieId";
    public static final String URL_PARAM_MOVIE_IDS = "movieIds";
    public static final String URL_PARAM_MOVIE_TYPE = "movieType";
    public static final String URL_PARAM_OEDER_STATUS = "orderStatus";
    public static final String URL_PARAM_OFFTEN_CINEMA_IDS = "oftenCinemaIds";
    public static final String URL_PARAM_ORDER_ID = "orderId";
    public static final String URL_PARAM_ORDER_IDS = "orderIds";
    public static final String URL_PARAM_PAGE_NO = "pageNo";
    public static final String URL_PARAM_PAGE_NUMBER = "pageNumber";
    public static final String URL_PARAM_PAGE_SIZE = "pageSize";
    public static final String URL_PARAM_PARENT_ID = "parentId";
    public static final String URL_PARAM_PHONE = "phone";
    public static final String URL_PARAM_POLL_COMPARE_ID = "pollCompareId";
    public static final String URL_PARAM_POLL_DEVICE_ID = "pollDeviceId";
    public static final String URL_PARAM_POLL_DEVICE_TYPE = "pollDeviceType";
    public static final String URL_PARAM_POLL_PRODUCT = "pollProduct";
    public static final String URL_PARAM_POST_ID = "postId";
    public static final String URL_PARAM_PRODUCTID = "productId";
    public static final String URL_PARAM_PRODUCT_ID = "productId";
    public static final String URL_PARAM_PRODUCT_TYPE = "productType";
    public static final String URL_PARAM_PUSH_TOKEN = "pushToken";
    public static final String URL_PARAM_PUSH_TYPE = "pushType";
    public static final String URL_PARAM_Page_SIZE = "pageSize";
    public static final String URL_PARAM_RECOMMEND_TYPE_ID = "recommendTypeId";
    public static final String URL_PARAM_RECORD_PER_PAGE = "recordPerPage";
    public static final String URL_PARAM_REFUND_LIST = "refundList";
    public static final String URL_PARAM_SEATINFO = "seatInfo";
    public static final String URL_PARAM_SHAREURL = "shareUrl";
    public static final String URL_PARAM_SHARE_ID = "shareId";
    public static final String URL_PARAM_SHOWDATE = "showDate";
    public static final String URL_PARAM_STARTTIME = "startTime";
    public static final String URL_PARAM_TICKETID = "ticketId";
    public static final String URL_PARAM_TICKET_ID = "ticketId";
    public static final String URL_PARAM_TIMESTAMP = "timestamp";
    public static final String URL_PARAM_UK = "uk";
    public static final String URL_PARAM_UPDATE_TIME = "updateTime";
    public static final String URL_PARAM_VERIFY_CODE = "verifyCode";
    public static final String URL_PARAM_DISTANCE = "distance";
    public static final String iS_SYNCHRONOUS = URL_PARAM_IS_SYNCHRONOUS;

    private Hashtable<String, String> postParams = new Hashtable<String, String>();
    private Hashtable<String, String> getParams = new Hashtable<String, String>();

    private boolean security = false;

    public NTESMovieRequestData() {
    }

    public NTESMovieRequestData(String url) {
        setUrl(url);
    }

    public NTESMovieRequestData(String url, boolean security) {
        setUrl(url);
        this.security = security;
    }

    public boolean isSecurity() {
        return security;
    }

    public void setSecurity(boolean security) {
        this.security = security;
    }

    public void addGetParam(String key, String value) {
        if (key == null || value == null)
            return;
        getParams.put(key, value);
    }

    public void addGetParam(String key, int value) {
        addGetParam(key, String.valueOf(value));
    }

    public void addGetParam(String key, long value) {
        addGetParam(key, String.valueOf(value));
    }

    public void addPostParam(String key, String value) {
        if (key == null || value == null)
            return;
        postParams.put(key, value);
    }

    public Hashtable<String, String> getPostParamHash() {
        return postParams;
    }

    @Override
    public String getUrl() {
        if (getParams.size() > 0 && isAppUrl()) {
            return url + (url.indexOf('?') > 0 ? "&" : "?") + secured(params2String(getParams));
        }
        return url;
    }

    @Override
    public byte[] getData() {
        if (postParams.size() == 0) {
            return data;
        }
        try {
            return secured(params2String(postParams)).getBytes(encode);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * A secured call sends its parameters as "data", triple-DES under the key that BASE_KEY_SEC
     * and the call's time stamp make, in Base64, with the stamp beside it.
     */
    private String secured(String params) {
        if (!security) {
            return params;
        }
        String stamp = String.valueOf(System.currentTimeMillis());
        byte[] key = Security.genCroptyKey(BASE_KEY_SEC, stamp);
        try {
            String enc = Base642.encode(Security.encrypt(params.getBytes(encode), key, "DESede"));
            return "data=" + URLEncoder.encode(enc, encode) + "&stamp=" + stamp;
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return params;
    }

    @Override
    public String toString(boolean blPost) {
        return blPost ? params2String(postParams) : params2String(getParams);
    }

    /**
     * Joins the parameters as a query string with URL-encoded values, e.g. "a=1&b=x%20y".
     */
    public String params2String(Hashtable<String, String> values) {
        StringBuffer temp = new StringBuffer();
        if (values != null) {
            Enumeration<String> keys = values.keys();
            while (keys.hasMoreElements()) {
                String key = keys.nextElement();
                try {
                    temp.append(key).append('=').append(URLEncoder.encode(values.get(key), encode)).append('&');
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }
            if (temp.length() > 0)
                temp.deleteCharAt(temp.length() - 1);
        }
        return temp.toString();
    }
}
