package unnamed;

/** Names of the weibo services, indexed by weibo type (1 = sina weibo). */
public final class WeiboConstants {
    public static final String[] WEIBO_NAMES = {"网易微博", "新浪微博", "人人网", "腾讯微博", "搜狐微博"};
}
