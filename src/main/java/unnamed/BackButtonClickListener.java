/*
 * Click handler that passes a back-button tap to the editing activity's onBackPressed, so the tap
 * behaves like the system back key.
 */
package unnamed;

import android.view.View;

import com.netease.movie.activities.weibo.WeiboContentEditActivity;

/**
 * 设置返回按钮的响应事件
 */
public final class BackButtonClickListener implements View.OnClickListener {

    final WeiboContentEditActivity activity;

    /**
     * 构造方法，新建BackButtonClickListener实例
     *
     * @param activity 微博编辑Activity
     */
    public BackButtonClickListener(WeiboContentEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        this.activity.onBackPressed();
    }

}
