/*
 * Turns a menu choice into a photo source: index 0 opens the camera, index 1 opens the gallery,
 * and other indexes are ignored.
 */
package unnamed;

import com.netease.movie.activities.EditUserInfoActivity;

public final class EditUserPhotoSourceListener implements MenuSelectListener {

    final EditUserInfoActivity activity;

    public EditUserPhotoSourceListener(EditUserInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onSelected(int index) {
        if (index == 0) {
            ImageUtils.takePhoto(activity);
        } else if (1 == index) {
            ImageUtils.pickFromGallery(activity);
        }
    }
}
