/*
 * Receives a changed head image and passes it to ImageUtils.saveAndShow along with the activity's
 * head image view and pick mode, both read at call time.
 */
package unnamed;

import android.graphics.Bitmap;

import com.netease.movie.activities.EditUserInfoActivity;

public final class AvatarLoadListener implements HeadImageListener {
    final EditUserInfoActivity activity;

    public AvatarLoadListener(EditUserInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onHeadChanged(Bitmap bitmap) {
        ImageUtils.saveAndShow(bitmap, EditUserInfoActivity.getHeadImage(activity), EditUserInfoActivity.getPickMode(activity));
    }
}
