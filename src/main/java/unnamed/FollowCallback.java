/*
 * After a follow request completes, records in the activity's preferences that the current weibo
 * type is followed, under "weibo_following_" plus the type, for example weibo_following_1. A
 * retcode of -1 writes nothing, and any preference error is caught and dropped.
 */
package unnamed;

import android.content.SharedPreferences;

import com.netease.movie.activities.weibo.WeiboContentEditActivity;

/**
 * 关注微博后的回调函数
 */
public final class FollowCallback implements AuthResultListener {

    final WeiboContentEditActivity activity;

    /**
     * 构造方法，新建FollowCallback实例
     *
     * @param activity 微博编辑Activity
     */
    public FollowCallback(WeiboContentEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(Object result) {
        TaskState state = (TaskState) result;
        if (state.getRetcode() != -1) {
            try {
                SharedPreferences.Editor editor = WeiboContentEditActivity.getPreferences(this.activity).edit();
                editor.putBoolean("weibo_following_" + WeiboContentEditActivity.getWeiboType(
                        this.activity), true);
                editor.commit();
            } catch (Exception e) {
                //ignore
            }
        }
    }

}
