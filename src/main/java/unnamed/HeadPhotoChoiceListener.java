/*
 * Menu handler for choosing the head photo source: index 0 calls ImageUtils.takePhoto, index 1
 * ImageUtils.pickFromGallery, and any other index does nothing.
 */
package unnamed;

import com.netease.movie.activities.TabMineActivity;

public final class HeadPhotoChoiceListener implements MenuSelectListener {
    final TabMineActivity activity;

    public HeadPhotoChoiceListener(final TabMineActivity tabmine) {
        this.activity = tabmine;
    }

    @Override
    public void onSelected(int index) {
        if (index == 0) {
            ImageUtils.takePhoto(activity);
        } else if (1 == index) {
            ImageUtils.pickFromGallery(activity);
        }
    }
}
