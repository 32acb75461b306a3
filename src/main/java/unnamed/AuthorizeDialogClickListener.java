/*
 * Dialog button handler that opens WeiboAuthorizeActivity with weibo_type 1. It starts the
 * activity for a result with request code 1000, so the outcome comes back to the editing
 * activity's onActivityResult under that code.
 */
package unnamed;

import android.content.DialogInterface;
import android.content.Intent;

import com.netease.movie.activities.weibo.WeiboAuthorizeActivity;
import com.netease.movie.activities.weibo.WeiboContentEditActivity;

/**
 * 微博认证提示事件
 */
public final class AuthorizeDialogClickListener implements DialogInterface.OnClickListener {

    final WeiboContentEditActivity activity;

    /**
     * 构造方法，新建AuthorizeDialogClickListener实例
     *
     * @param activity 微博编辑Activity
     */
    public AuthorizeDialogClickListener(WeiboContentEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        Intent intent = new Intent(activity, WeiboAuthorizeActivity.class);
        intent.putExtra("weibo_type", 1);
        activity.startActivityForResult(intent, 1000);
    }

}
