/*
 * Leaves full-screen image mode: it clears the flag, turns the share frame white, restores the
 * title bar and the edit layout, and hides the fill image. These steps undo what
 * ShowImagePanelRunnable applies, so a change on one side should be mirrored on the other.
 */
package unnamed;

import android.view.View;

import com.netease.movie.R;
import com.netease.movie.activities.weibo.WeiboContentEditActivity;

/**
 * 隐藏全屏显示图片
 */
public final class HideImagePanelClickListener implements View.OnClickListener {

    final WeiboContentEditActivity activity;

    /**
     * 构造方法，新建HideImagePanelClickListener实例
     *
     * @param activity 微博编辑Activity
     */
    public HideImagePanelClickListener(WeiboContentEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        WeiboContentEditActivity.setFullImageMode(this.activity, false);
        WeiboContentEditActivity.getShareFrame(this.activity).setBackgroundColor(
                this.activity.getResources().getColor(R.color.white));
        this.activity.showTitleBar();
        WeiboContentEditActivity.getEditLayout(this.activity).setVisibility(View.VISIBLE);
        WeiboContentEditActivity.getShareImageFill(this.activity).setVisibility(View.GONE);
    }

}
