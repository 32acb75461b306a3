/*
 * When the head image changes, passes the new bitmap to ImageUtils.saveAndShow together with the
 * activity's head portrait view and its request code.
 */
package unnamed;

import android.graphics.Bitmap;

import com.netease.movie.activities.TabMineActivity;

public final class ProfileBitmapCallback implements HeadImageListener {
    final TabMineActivity activity;

    public ProfileBitmapCallback(final TabMineActivity tabmine) {
        this.activity = tabmine;
    }

    @Override
    public void onHeadChanged(Bitmap bitmap) {
        ImageUtils.saveAndShow(bitmap, TabMineActivity.getHeadPortraitView(activity), TabMineActivity.getRequestCode(activity));
    }
}
