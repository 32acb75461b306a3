/*
 * Click handler that hides the soft keyboard using the content box's window token, and only when
 * the input method manager reports it is active. Any exception, including a null service, is
 * caught and dropped.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.netease.movie.activities.weibo.WeiboContentEditActivity;

/**
 * 隐藏输入法点击事件
 */
public final class WeiboEditHideKeyboardClickListener implements View.OnClickListener {

    final WeiboContentEditActivity activity;

    /**
     * 构造方法，新建WeiboEditHideKeyboardClickListener实例
     *
     * @param activity 微博编辑Activity
     */
    public WeiboEditHideKeyboardClickListener(WeiboContentEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        try {
            InputMethodManager im = (InputMethodManager) activity.getSystemService(
                    Context.INPUT_METHOD_SERVICE);
            if (im.isActive()) {
                im.hideSoftInputFromWindow(WeiboContentEditActivity.getContentEdit(
                        this.activity).getWindowToken(),
                        0); //隐藏键盘
            }
        } catch (Exception ignore) {
        }
    }

}
