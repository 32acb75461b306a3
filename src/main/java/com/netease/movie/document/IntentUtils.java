/*
 * Collects broadcast action strings and intent key strings in one place, so senders and receivers
 * match on the same constants.
 */
package com.netease.movie.document;

public class IntentUtils {

	/**
	 * Sender and receiver must use identical action text; editing a value here changes it for both
	 * sides at once.
	 */
	public static final String ACTION_DOUBLE_TAP = "come.netease.movie.ACTION_DOUBLE_TAP";
	public static final String ACTION_SINGLE_TAP = "come.netease.movie.ACTION_SINGLE_TAP";
	/**
	 * 离线bitmap处理结果刷新广播
	 */
	public static final String ACTION_LOCAL_BITMAP = "come.netease.movie.bitmap_refresh";
	/**
	 * 有新订单通知广播
	 */
	public static final String ACTION_NEW_ORDER_NOTIFY = "come.netease.movie.NEW_ORDER_NOTIFY";

	public static final String ACTION_ORDER_REFRESH = "come.netease.movie.ORDER_REFRESH";

	/**
	 * 影片想看超时提示
	 * */
	public static final String INTENT_MY_WANT_SEE_MOVIE = "my_want_see_movie";

	/**
	 * 通知订单消息改变
	 * */
	public static final String INTENT_ORDER_CHANGED = "order_changed";
	/**
	 * 通知右侧打开内容
	 * */
	public static final String INTENT_OPEN_RIGHT_CONTENT = "open_right_content";

	/**
	 * 城市切换通知
	 */
	public static final String INTENT_CITY_CHANGED = "city_changed";

	/**
	 * 影院收藏更改通知
	 */
	public static final String INTENT_CINEMA_FAVOR_CHANGE = "cinema_favor_changed";

	/**
	 * 消息call方法减去消息数量
	 */

	public static final String INTENT_MSG_MINUS = "msg_minus";

}
