/*
 * Broadcast receiver tied to the editing activity. After register, each broadcast with the bind
 * action starts publishing the current text of the content box, using the activity's current weibo
 * type. register and unregister must be paired on the same activity.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.netease.movie.activities.weibo.WeiboContentEditActivity;

/**
 * 绑定第三方微博的消息接收器
 */
public final class BindWeiboReceiver extends BroadcastReceiver {

    final WeiboContentEditActivity activity;

    private BindWeiboReceiver(WeiboContentEditActivity activity) {
        this.activity = activity;
    }

    /**
     * The byte argument only exposes the private constructor; its value is ignored.
     */
    public BindWeiboReceiver(WeiboContentEditActivity activity, byte unused) {
        this(activity);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        WeiboContentEditActivity.startPublish(activity,
                WeiboContentEditActivity.getContentEdit(this.activity).getText().toString(),
                WeiboContentEditActivity.getWeiboType(this.activity));
    }

    /**
     * 注册广播消息接收器
     */
    public void register() {
        IntentFilter intent = new IntentFilter();
        intent.addAction("com.netease.youhiuquan.bindweibo");
        activity.registerReceiver(this, intent);
    }

    /**
     * 反注册广播消息接收器
     */
    public void unregister() {
        // This must follow register; unregistering a receiver that is not registered throws
        // IllegalArgumentException.
        activity.unregisterReceiver(this);
    }

}
