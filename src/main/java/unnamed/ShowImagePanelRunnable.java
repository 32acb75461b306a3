/*
 * Switches the editing activity into full-screen image mode. It sets the flag, paints the share
 * frame black, refits and shows the fill image, then hides the title bar and the edit layout. It
 * reaches the activity through the listener that posted it, and HideImagePanelClickListener
 * reverses each of these steps.
 */
package unnamed;

import android.view.View;

import com.netease.movie.R;
import com.netease.movie.activities.weibo.WeiboContentEditActivity;

/**
 * 显示全屏图片
 */
final class ShowImagePanelRunnable implements Runnable {

    final ShowImagePanelClickListener listener;

    /**
     * 构造方法，新建ShowImagePanelRunnable实例
     *
     * @param listener 显示图片点击事件
     */
    ShowImagePanelRunnable(ShowImagePanelClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        WeiboContentEditActivity.setFullImageMode(this.listener.activity, true);
        WeiboContentEditActivity.getShareFrame(this.listener.activity).setBackgroundColor(
                this.listener.activity.getResources().getColor(R.color.black));
        WeiboContentEditActivity.refitFillImage(this.listener.activity);
        WeiboContentEditActivity.getShareImageFill(this.listener.activity).setVisibility(View
                .VISIBLE);
        // Hide the title bar and the edit layout so only the full-screen image is visible.
        this.listener.activity.hideTitleBar();
        WeiboContentEditActivity.getEditLayout(this.listener.activity).setVisibility(View.GONE);
    }

}
