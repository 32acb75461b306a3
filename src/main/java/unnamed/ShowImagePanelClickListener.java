/*
 * Starts full-screen image display. It hides the soft keyboard for the decor window, then posts
 * ShowImagePanelRunnable to the current thread's looper, so the layout switch runs after this
 * click returns.
 */
package unnamed;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.netease.movie.activities.weibo.WeiboContentEditActivity;

/**
 * 显示全屏图片
 */
public final class ShowImagePanelClickListener implements View.OnClickListener {

    final WeiboContentEditActivity activity;

    /**
     * 构造方法，新建ShowImagePanelClickListener实例
     *
     * @param activity 微博编辑Activity
     */
    public ShowImagePanelClickListener(WeiboContentEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(
                Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(activity.getWindow().getDecorView().getWindowToken(),
                    0); //隐藏键盘
        }
        // Posting puts the layout switch on a later pass of the message loop instead of running it
        // inside this click handler.
        new Handler().post(new ShowImagePanelRunnable(this));
    }

}
