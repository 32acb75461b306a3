/*
 * Keeps StillDetailActivity in step with its ViewPager. Every scroll callback triggers the
 * hide-controls call. Selecting a page sets a 1-based counter as the title, stores the position as
 * the current position and as lastPosition, and shows a toast on the last still.
 */
package unnamed;

import android.support.v4.view.ViewPager;

import com.netease.movie.activities.StillDetailActivity;

public final class StillDetailPageListener implements ViewPager.OnPageChangeListener {

    final StillDetailActivity activity;

    public StillDetailPageListener(StillDetailActivity activity) {
        this.activity = activity;
    }

    public final void onPageScrollStateChanged(int state)
    {
    }

    public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
    {
        StillDetailActivity.triggerHideControls(activity);
    }

    public final void onPageSelected(int position)
    {
        // The position is 0-based, so position 2 of ten stills shows the title 3/10.
        activity.setTitle((new StringBuilder()).append(position + 1).append("/").append(StillDetailActivity.getStills(activity).size()).toString());
        StillDetailActivity.setCurrentPosition(activity, position);
        activity.lastPosition = StillDetailActivity.getCurrentPosition(activity);
        // With ten stills the last index is 9, so only selecting position 9 shows the toast.
        if(StillDetailActivity.getCurrentPosition(activity) == StillDetailActivity.getStills(activity).size() - 1)
            ToastUtil.showLongToast(activity, "最后一张");
    }
}
