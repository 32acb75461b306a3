/*
 * Records user analytics events in two ways. The three-argument addEvent hands the name, tag and
 * value straight to the MobileAnalysis singleton. The one- and two-argument overloads drop empty
 * input, fill in the tag "default" when none is given, and pass everything on to
 * addEvent(UserEvent), which keeps a running count per event in eventCache. dumpEvents later walks
 * that cache, logs each name:tag:count line through LevelLog and passes each count to
 * ActivityCleaner.onEvent. It then empties the cache, so each dump covers only the events since
 * the previous one; the many public strings are event names and tags to hand to addEvent.
 */
package com.netease.movie.document;

import android.content.Context;

import com.netease.movie.plugin.EventWatcherService;
import com.netease.tech.analysis.MobileAnalysis;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import unnamed.ActivityCleaner;
import unnamed.LevelLog;
import unnamed.StringUtils;

/**
 * Apart from the cache and its methods, the body is public string constants; the methods accept
 * any string, and the only tag this class supplies itself is "default".
 */
public class EventWatcher implements EventWatcherService {
    /**
     * Count per event since the last dumpEvents call; keys are added only by addEvent(UserEvent)
     * and removed only by the clear in dumpEvents, and each stored count starts at 1.
     */
    private HashMap<UserEvent, Integer> eventCache = new HashMap<UserEvent, Integer>();
    public static final String EVENT_HOME_MOVIE ="homepage_movie";//首页电影
    public static final String EVENT_HOME_ARTICLE = "homepage_article";//首页资讯
    public static final String EVENT_HOME_SCHEDULE = "homepage_schedule";//首页排期


    /**
     * Its value uses the main_tab_ prefix of the MAIN_TAB_* names further down, although it is
     * declared with the EVENT_* group.
     */
    public static final String EVENT_FIND = "main_tab_find";
    public static final String EVENT_MOVIE_DETAIL_MUSIC ="movie_music";
    public static final String EVENT_MOVIE_DETAIL_COMMENT_SHARE = "movie_comment_share";//分享（包括影评分享）"movie_comment_share"
    public static final String EVENT_SHARE_MOVIE_APP ="movie_app_share";//分享（用于分享影片APP）"movie_app_share"
    public static final String EVENT_POST_DETAIL_SHARE = "circle_detail_comment_share";//"circle_detail_comment_share":
    public static final String EVENT_POST_LIST_SHARE = "circle_list_comment_share";//"circle_list_comment_share"

    /**
     * The value page_count holds no page name; only the tag passed alongside it can tell one page
     * from another.
     */
    public static final String EVENT_NAME_BROWSERCOUNT = "page_count";//页面访问次数
    public static final String NTES_EVENT_NAME_BROWSERCOUNT = "po";
    public static final String EVENT_NAME_CLICKCOUNT = "click_count";//点击次数




    public static final String ACTIVITY_PREFIX = "activity_";//Activity的页面名称统一加上 "activity_"： 例如 "activity_MainTabActivity"

    public static final String CHOOSE_PAY_PLATFORM = "pay_platform";//选择支付平台

    /**
     * The string "seat" is also the value of ACCOUNT_ORDER_SEAT and TAG_SEAT, so the three
     * constants cannot be told apart once passed to addEvent.
     */
    public static final String SELECET_SEAT_PAGE ="seat";// 开始选座

    public static final String SEAT_LANDSCAPE = "landscape";

    public static final String FEEDBACK = "feedback";//意见反馈

    public static final String WAP_SHARE = "wap_share";//WAP分享
    public static final String CINAME_FILTER_DISTRICT = "ciname_filter_district";
    public static final String CINAME_FILTER_TYPE = "ciname_filter_type";
    public static final String CINAME_FILTER_SORT = "ciname_filter_sort";

    public static final String WAP_SHARE_PREFIX = "wap_share_";


    /**
     * These LISTORDER_* values carry no prefix, unlike the *_listorder names that follow them.
     */
    public static final String LISTORDER_DISTRICT = "district";
    public static final String LISTORDER_ORDERTYPE = "ordertype";
    public static final String LISTORDER_SCHEDULE = "schedule";
    public static final String LISTORDER_SORTTYPE = "sorttype";
    public static final String LISTORDER_CANORDER = "canorder";
    public static final String CINEMA_LISTORDER = "cinema_listorder";
    public static final String RECENTSCHEDULE_LISTORDER = "recentschedule_listorder";
    public static final String GROUPON_LISTORDER = "groupon_listorder";

    /**
     * 分享渠道
     */

    public static final String SHARE_MM_SESSION = "weixin"; //微信
    /**
     * Each timeline channel is its session channel's string plus the suffix _pengyou, as with
     * weixin and yixin below.
     */
    public static final String SHARE_MM_TIMELINE = "weixin_pengyou"; //微信朋友圈
    public static final String SHARE_SINA ="sina"; //新浪微博
    public static final String SHARE_QQ_ZONE ="qqzone"; //QQ空间
    public static final String SHARE_QQ ="qq"; //QQ
    public static final String SHARE_SMS = "sms"; //短信
    public static final String SHARE_YX_SESSION = "yixin"; //易信
    public static final String SHARE_YX_TIMELINE = "yixin_pengyou"; //易信朋友圈


    public static final String CHANGECITY_FROM_CINEMA = "changecity_from_cinema";
    public static final String CHANGECITY_FROM_MOVIE = "changecity_from_movie";
    public static final String CINEMA_CORRECT = "cinema_correct";

    public static final String URS_REG = "urs_reg";

    public static final String EVENT_CINEMA_LIST_SCHEDULE = "cinema_list_schedule";


    public static final String LOGIN_SUCCESS = "login_success";

    public static final String PUSH_ARRIVE = "push_arrive";
    public static final String PUSH_LAUNCH = "push_launch";

    public static final String EVENT_MORE_HOT_SHOWING_MOVIE = "more_hot_movie_btn";

    public static final String MAIN_TAB_HOME = "main_tab_homepage";
    public static final String MAIN_TAB_MOVIE = "main_tab_movie";
    public static final String MAIN_TAB_CINEMA = "main_tab_cinema";
    public static final String MAIN_TAB_CIRCLE = "main_tab_circle";
    public static final String MAIN_TAB_PROMOTION = "main_tab_promotion";
    public static final String MAIN_TAB_MINE = "main_tab_my";
    public static final String MAIN_TAB_ACCOUNT = "main_tab_account";
    public static final String MAIN_TAB_TICKETS = "main_tab_bookticket";
    public static final String USER_LOGOUT = "user_logout";

    public static final String EVENT_ARTICLE_DETAIL_COLLECT = "article_collect";
    public static final String EVENT_ARTICLE_DETAIL_SHARE = "article_share";
    /**
     * Same string as EVENT_ARTICLE_DETAIL_SHARE on the line above, so both send the name
     * article_share.
     */
    public static final String EVENT_ARTICLE_SHARE = "article_share";

    /*
      影片列表页
     */
    public static final String MOVIE_LIST="movie_list";

    public static final String MOVIE_FUTURE = "movie_future";
    public static final String MOVIE_SEARCH = "movie_search";
    public static final String MOVIE_SHARE = "movie_share";
    public static final String MOVIE_CINEMA_LIST = "movie_cinema_list";

    /**首页**/
    /*
        首页-轮播图点击次数
     */
    public static final String EVENT_FIND_BANNER="find_banner";

    /*
        首页-圈子动态点击次数
     */
    public static final String EVENT_FIND_CIRCLE="find_circle";

    /*
        首页-资讯点击次数
     article_id=<article_id>
     */
    public static final String EVENT_FIND_ARTICLE="find_article";

    /**影院详情页**/
    /*
        影院详情页访问次数
        cinemaId,cinemaName
     */
    public static final String CINEMA_INFO = "cinema_info";
    /*
        影院列表
        cinemaId,cinemaName
     */
    public static final String FRONT_CINEMA_LIST = "front_cinema_list";
    public static final String CINEMA_COLLECT = "cinema_collect";
    public static final String CINEMA_FILTER = "cinema_filter";
    public static final String CINEMA_DETAIL = "cinema_detail";
    public static final String CINEMA_CHOOSE = "cinema_choose";
    public static final String CINEMA_MAP = "cinema_map";
    public static final String CINEMA_SEARCH = "cinema_search";
    public static final String CINEMA_PHONE_CALL = "cinema_phone_call";
    public static final String CINEMA_MOVIE_DETAIL = "cinema_movie_detail";
    public static final String CINEMA_DETAIL_CALL = "cinema_detail_call";
    /**
     * Unlike its cinema_detail_* neighbours this value has no prefix, so the bare name collect is
     * what reaches addEvent.
     */
    public static final String CINEMA_DETAIL_COLLECT = "collect";
    public static final String CINEMA_DETAIL_FEATURE = "cinema_detail_feature";
    public static final String CINEMA_DETAIL_MAP = "cinema_detail_map";
    public static final String CINEMA_DETAIL_ROUTER = "cinema_detail_router";
    /*
        进入电影详情
        movieId
     */
    public static final String MOVIE_DETAIL = "movie_detail";
    /*
        进入电影预览
        movieId
     */
    public static final String MOVIE_PREVIEW = "movie_preview";

    /*
        进入电影院的电影座位信息
        cinemaId,movieId
     */
    public static final String MOVIE_CINEMA_DETAIL = "movie_cinema_detail";

    /*
        播放预告片
        movieId, videoId
     */
    public static final String MOVIE_PLAY = "movie_play";
    /**
     * The *_TAG constants hold Chinese labels rather than snake_case keys; addEvent passes tags
     * through unchanged, so such a label appears as is in the name:tag:count debug line.
     */
    public static final String MOVIE_PLAY_TAG = "影片详情页的视频播放按钮";


    public static final String MOVIE_PHOTO = "movie_photo";
    public static final String MOVIE_PHOTO_LIST = "movie_photo_list";

    /*
        视频查看次数
     */
    public static final String MOVIE_VIDEO = "movie_video";

    /*
        影评页
        movieId,
     */
    public static final String MOVIE_COMMENTS = "movie_comments";
    public static final String LONG_COMMENT = "long_comment";

    /**
     * 跟帖
     */
    public static final String COMMENT_ALL = "comment_all";
    public static final String COMMENT_ALL_TAG = "全部跟帖页面";
    public static final String COMMENT_COPY = "comment_copy";
    public static final String COMMENT_COPY_TAG = "跟帖复制按钮";
    public static final String COMMENT_EDIT = "comment_edit";
    public static final String COMMENT_NEW_POST = "newpost";
    public static final String COMMENT_REPLY = "comment_reply";
    public static final String COMMENT_REPLY_TAG = "跟帖回复按钮";
    public static final String COMMENT_REPORT = "comment_report";
    public static final String COMMENT_REPORT_TAG = "跟帖举报按钮";
    public static final String COMMENT_SHARE = "comment_share";
    public static final String COMMENT_SHARE_TAG = "跟帖分享按钮";

    /**
     * Same string as EVENT_MOVIE_DETAIL_MUSIC near the top of the class.
     */
    public static final String MOVIE_MUSIC = "movie_music";
    public static final String MOVIE_MUSIC_PLAY = "movie_music_play";
    public static final String MOVIE_MUSIC_SHARE = "movie_music_share";

    public static final String MOVIE_LIST_PREVIEW = "movie_list_preview";

    /**************************资讯************************************/

    /*
        资讯列表页
     */
    public static final String ARTICLE_LIST = "article_list";

    /*
        资讯详情
        article_id
     */
    public static final String ARTICLE_DETAIL = "article_detail";

    /*
        资讯收藏
        article_id
     */
    public static final String ARTICLE_COLLECTION = "article_favor";
    /*
        资讯评论列表
        article_id
     */
    public static final String ARTICLE_COMMENTS = "article_comments";

    /************************* 用户账户************************************/

    /*
        我的主页
     */
    public static final String FRONT_ACCOUNT = "front_account";

    /*
        我的影票列表,我的订单统计
     */
    public static final String ACCOUNT_ORDER = "account_order";
    /**
     * Despite the _TAG suffix this value is a snake_case key, not a Chinese label like
     * COMMENT_ALL_TAG and the other *_TAG strings.
     */
    public static final String PAGE_ARTICLE_LIST_TAG = "article_list_tag";

    public static final String TAB_TICKETS = "book_ticket_page";

    /*
        我的打包订单列表
     */
    public static final String ACCOUNT_ORDER_COUPON = "coupon";
    /*
        我的团购订单列表
     */
    public static final String ACCOUNT_ORDER_GROUPON = "groupon";
    /*
        我的有座订单列表
     */
    public static final String ACCOUNT_ORDER_SEAT = "seat";

    /*
        我的有座订单
     */
    public static final String ACCOUNT_ORDER_DETAIL  = "account_order_detail";
    public static final String PROMTION_TAB = "promtion_tab";


    /**  单品购买 下单页选择 合作伙伴*/
    public static final String ORDER_PAY_CONFIRM = "order_pay_confirm";
    /** 单品购买 填写订单信息页面的确认按钮*/
    public static final String ORDER_INFO_CONFIRM = "order_info_confirm";
    /**  下单支付 */
    public static final String ORDER_PAY = "order_pay";
    /**  网易宝支付 */
    public static final String ORDER_NTES_PAY = "order_netease_pay";
    /** 支付宝wap支付 ali_pay */
    public static final String ORDER_ALI_PAY = "order_ali_pay";
    /** 支付宝sdk支付 ali_pay */
    public static final String ORDER_ALISDK_PAY = "order_alisdk_pay";
    /** 微信支付 */
    public static final String ORDER_WX_PAY = "order_wx_pay";
    /**  下单成功分享*/
    public static final String ORDER_SHARE = "order_share";
    /**  团购列表*/
    public static final String GROUPON_CINEMA_LIST = "groupon_cinema_list";
    /** 团购筛选*/
    public static final String GROUPON_FILTER = "groupon_filter";
    public static final String FRONT_TEHUI = "front_tehui";
    public static final String TEHUI_MAP = "tehui_map";
    /**
     * The value is groupon_order_detail; the groupon detail page itself is GROUPON_DETAIL_PAGE,
     * whose value is groupon_detail.
     */
    public static final String GROUPON_DETAIL = "groupon_order_detail";
    /** 团购详情页分享*/
    public static final String GROUPON_DETAIL_SHARE = "groupon_detail_share";


    /** 团购详情页*/
    public static final String GROUPON_DETAIL_PAGE = "groupon_detail";

    /** 团购下单页*/
    public static final String GROUP_ORDER_PAY_CONFIRM = "groupon_order_pay_confirm";

    /** 团购确认下单页*/
    public static final String GROUP_ORDER_INFO_CONFIRM = "groupon_order_info_confirm";

    /** 选座下单页*/
    public static final String SEAT_ORDER_PAY_CONFIRM = "seat_order_pay_confirm";

    /** 确认选座页*/
    public static final String SEAT_ORDER_INFO_CONFIRM = "seat_order_info_confirm";

    /** 支付*/
    public static final String SEAT_ORDER_PAY = "seat_order_pay";

    /** 打包下单页*/
    public static final String TICKET_COUPON_ORDER_PAY_CONFIRM = "ticketcoupon_order_pay_confirm";

    /**打包确认下单*/
    public static final String TICKET_COUPON_ORDER_INFO_CONFIRM = "ticketcoupon_order_info_confirm";

    /** 支付 */
    public static final String TICKET_COUPON_ORDER_PAY = "ticketcoupon_order_pay";



    public static final String SCHEDULE_JUMP = "schedule_jump";

    public static final String REPURCHASE = "re_purchase";


    public static final String PROMOTION_SALE = "promotion_sale";
    public static final String PROMOTION_GUIDE = "promotion_guide";


    public static final String PAY_SUCCESS = "pay_success";

    public static final String SHAKE_DETAIL = "shake_detail";

    public static final String NEARBY_SCHEDULE = "nearby_schedule";


    public static final String FRONT_CINEMA_MAP = "front_cinema_map";

    public static final String FRONT_MOVIE_HOT_LIST = "front_movie_hot_list";

    public static final String FRONT_MOVIE_HOT_POSTER = "front_movie_hot_poster";

    public static final String FRONT_MOVIE_FUTURE_LIST = "front_movie_future_list";

    public static final String FRONT_MOVIE_FUTURE_POSTER = "front_movie_future_poster";

    public static final String TOPIC_DETAIL = "topic_detail";

    /**
     * Belongs to the groupon_order_* series of GROUP_ORDER_PAY_CONFIRM and
     * GROUP_ORDER_INFO_CONFIRM, though declared apart from them.
     */
    public static final String GROUP_ORDER_PAY = "groupon_order_pay";


    public static final String BANNER_ACTIVITY = "activity";
    public static final String MORE_BUSINESS = "more_business";
    public static final String MORE_WELCOME = "more_welcome";
    public static final String MORE_ABOUT = "more_about";
    public static final String MORE_FEEDBACK = "more_feedback";
    public static final String MORE_CLEAR = "more_clear";


    /**
     * [我的]
     */
    public static final String ACCOUNT_CREDIT = "account_credit";
    /*
       收藏次数
    */
    public static final String ACCOUNT_FAVOR = "account_favor";
    /*
       登录成功事件
    */
    public static final String ACCOUNT_LOGIN = "account_login";
    /*
       优惠劵点击次数
    */
    public static final String ACCOUNT_COUPON = "account_coupon";
    /*
         优惠券立即使用
      */
    public static final String MOVIE_PAN = "voucher_immediate_use";

    public static final String VOUCHER_CINEMA_LIST = "voucher_cinema_list";

    /**
     * Same string as MOVIE_PAN above, so both constants send voucher_immediate_use.
     */
    public static final String VOUCHER_IMMEDIATE_USE = "voucher_immediate_use";


    /**
     * Takes a different path from the other overloads: nothing is checked for emptiness here and
     * eventCache is not touched, so these events never show up in dumpEvents.
     */
    @Override
    public void addEvent(String eventName, String tag, String value) {
        MobileAnalysis.getInstance().addEvent(eventName, tag, value);
    }

    /**
     * Both parts must pass StringUtils.isEmpty as non-empty, or the call is dropped without
     * notice; for example addEvent("cinema_map", "") records nothing.
     */
    public void addEvent(String eventName, String tag) {
        if (!StringUtils.isEmpty(eventName) && !StringUtils.isEmpty(tag)) {
            addEvent(new UserEvent(eventName, tag));
        }
    }

    /**
     * Fills in the tag "default", so addEvent("find") is recorded exactly as addEvent("find",
     * "default") would be.
     */
    public void addEvent(String eventName) {
        if (!StringUtils.isEmpty(eventName)) {
            addEvent(eventName, "default");
        }
    }

    /**
     * Counts the event locally; the counts are reported by {@link #dumpEvents(Context)}.
     */
    public void addEvent(UserEvent event) {
        // Null events and events whose name or tag is empty are ignored, so each key inserted has
        // a non-empty name and tag at that moment.
        if (event != null && !StringUtils.isEmpty(event.getName()) && !StringUtils.isEmpty(event.getTag())) {
            Set<UserEvent> keys = eventCache.keySet();
            UserEvent matched = null;
            // Finds an existing key by scanning every key and comparing with equals, not through
            // the map's hash lookup; a match supplies both the count and the key object to update.
            for (UserEvent cached : keys) {
                if (cached.equals(event)) {
                    matched = cached;
                }
            }
            int count;
            if (matched != null) {
                count = eventCache.get(matched);
            } else {
                count = 0;
                // A first-seen event becomes its own key in the map.
                matched = event;
            }
            // Worked example: two equal events give 0 + 1 = 1 on the first call, stored under the
            // new key, and 1 + 1 = 2 on the second, stored under the key object already in the
            // map.
            count++;
            eventCache.put(matched, count);
        }
    }

    /**
     * Afterwards eventCache is empty whatever happened, so two calls in a row report nothing the
     * second time; an empty cache produces no log or onEvent calls at all.
     */
    public void dumpEvents(Context context) {
        try {
            for (Map.Entry<UserEvent, Integer> entry : eventCache.entrySet()) {
                UserEvent key = entry.getKey();
                // Debug output in the form name:tag:count, for example seat:all:3.
                LevelLog.debug("EventWatcher", key.getName() + ":" + key.getTag() + ":" + entry.getValue());
                // The same count goes to ActivityCleaner.onEvent; if this or the log line throws,
                // the loop stops and entries not yet visited are cleared below without being
                // reported.
                ActivityCleaner.onEvent(context, key.getName(), key.getTag(), entry.getValue());
            }
        } catch (Exception e) {
            // reporting is best effort; the cache is cleared either way
        } finally {
            eventCache.clear();
        }
    }

    /**
     * [首页]
     */

    public static final String TAB_HOME = "home_page";
    public static final String PAGE_FIND = "find";

    /**
     * These four PAGE_* values repeat EVENT_POST_LIST_SHARE, EVENT_POST_DETAIL_SHARE,
     * EVENT_MOVIE_DETAIL_COMMENT_SHARE and EVENT_SHARE_MOVIE_APP, so either name sends the same
     * string.
     */
    public static final String PAGE_POST_LIST_SHARE = "circle_list_comment_share";
    public static final String PAGE_POST_DETAIL_SHARE = "circle_detail_comment_share";
    public static final String PAGE_MOVIE_DETAIL_SHARE = "movie_comment_share";
    public static final String PAGE_SHARE_MOVIE_APP = "movie_app_share";
    /**
     * 卡卷页
     */
    public static final String TAG_SEAT = "seat";
    /**
     * TAG_DISTRICT, TAG_GROUPON and TAG_COUPON have the same values as LISTORDER_DISTRICT,
     * ACCOUNT_ORDER_GROUPON and ACCOUNT_ORDER_COUPON.
     */
    public static final String TAG_DISTRICT = "district";
    public static final String TAG_SUBWAY = "subway";
    public static final String TAG_CIRCLE = "circle";
    public static final String TAG_GROUPON = "groupon";
    public static final String TAG_COUPON = "coupon";
    public static final String TAG_ALL = "all";

    /**
     * 我的票夹相关事件统计  【电影-电影院】
     */
    public static final String EVENT_TAG_CLICK_LIST_TO_STREAM = "（电影）列表->海报";
    /**
     * Each tag names a switch between two views as from->to, with the section in full-width
     * parentheses; the reverse switch is a separate tag.
     */
    public static final String EVENT_TAG_CLICK_STREAM_TO_LIST="（电影）海报->列表";
    public static final String EVENT_TAG_CLICK_LIST_TO_MAP="（影院）列表->地图";
    public static final String EVENT_TAG_CLICK_MAP_TO_LIST="（影院）地图->列表";
    /**
     * 我的票夹相关事件统计  【电影影厅列表】
     */
    public static final String EVENT_TAG_CLICK_CINEMA_MOV="影院排期（选影片）";
    public static final String EVENT_TAG_CLICK_CINEMA_SCHEDULE="影院排期（选场次）";
    /**
     * 我的票夹打点
     */
    public static final String EVENT_TAG_PAGE_MOVIE_AVALAIBLE="正在热映";
    public static final String EVENT_TAG_PAGE_MOVIE_FUTURE="即将上映";
    public static final String EVENT_TAG_PAGE_CINEMA="影院页";
    public static final String EVENT_TAG_PAGE_MORE="更多页";
    public static final String EVENT_TAG_PAGE_MY_TICKET="我的订票";
    /**
     * Snake_case values, although they share the EVENT_TAG_ prefix of the Chinese labels around
     * them.
     */
    public static final String EVENT_TAG_TICKETS_TICKET = "click_movie_category";
    public static final String EVENT_TAG_TICKETS_CINEMA = "click_cinema_category";
    public static final String EVENT_TAG_CLICK_SEARCH = "搜索";
    public static final String EVENT_TAG_CLICK_MOVIE_LIST = "电影标签点击量";
    public static final String EVENT_TAG_CLICK_MOVIE_PIC = "海报点击";
    public static final String EVENT_TAG_CLICK_PREVIEW = "预告片播放";

    /**
     * 购票流程相关统计
     */
    public static final String EVENT_TAG_CLICK_SEAT_COMMIT = "选座页确定";
    /**
     * Tag for the confirm step on the confirmation page, between the seat-page confirm above and
     * leaving the payment page below.
     */
    public static final String  EVENT_TAG_CLICK_PAY_COMMIT = "确认页确定";
    public static final String EVENT_TAG_CLICK_PAY_BACK = "支付页返回";

}
