/*
 * Negative-button handler for the authorization prompt; onClick does nothing, so the dialog's own
 * dismissal on a button press is the only effect.
 */
package unnamed;

import android.content.DialogInterface;

import com.netease.movie.activities.weibo.WeiboContentEditActivity;

/**
 * 隐藏微博认证提示事件
 */
public final class DismissDialogClickListener implements DialogInterface.OnClickListener {

    final WeiboContentEditActivity activity;

    /**
     * 构造方法，新建DismissDialogClickListener实例
     *
     * @param activity 微博编辑Activity
     */
    public DismissDialogClickListener(WeiboContentEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        //取消
    }

}
