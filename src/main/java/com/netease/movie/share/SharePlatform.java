/*
 * Lists the seven share targets, each with a Chinese display label, a lowercase identifier string
 * and a drawable resource id for its icon.
 */
package com.netease.movie.share;

import com.netease.movie.R;

public enum SharePlatform {

    WECHAT("微信好友", "weixin_session", R.drawable.share_icon_wechat),
    WECHAT_TIMELINE("微信朋友圈", "weixin_timeline", R.drawable.share_icon_wechat_timeline),
    WEIBO("新浪微博", "weibo", R.drawable.share_icon_weibo),
    YIXIN("易信好友", "yixin_session", R.drawable.share_icon_yixin),
    YIXIN_TIMELINE("易信朋友圈", "yixin_timeline", R.drawable.share_icon_yixin_timeline),
    QQ("QQ好友", "qq_session", R.drawable.share_icon_qq),
    QQ_ZONE("QQ空间", "qqzone_session", R.drawable.share_icon_qq_zone);

    /**
     * mName holds the display label, mDesc the identifier and mIcon the R.drawable id.
     */
    public String mName;
    public String mDesc;
    public int mIcon;

    SharePlatform(String name, String desc, int icon) {
        mName = name;
        mDesc = desc;
        mIcon = icon;
    }
}
