/*
 * Receives a bitmap through ImageCallback, has the activity save it as the head image, then
 * uploads it with a HeadUploader whose listener is an AvatarUploadListener. Progress reports are
 * ignored.
 */
package unnamed;

import android.graphics.Bitmap;

import com.netease.movie.activities.AllCommentActivity;
import com.netease.movie.activities.TabMineActivity;

import java.io.File;

public final class AvatarUploadCallback implements ImageCallback {
    final TabMineActivity activity;

    public AvatarUploadCallback(final TabMineActivity tabmine) {
        this.activity = tabmine;
    }

    /**
     * A null bitmap skips both the save and the upload.
     */
    public void onRecievedImage(Bitmap bitmap) {
        if (bitmap != null) {
            TabMineActivity.saveHeadImage(activity, bitmap);
            // The path is the directory from AllCommentActivity.getStorageDir plus a fixed file
            // name, and uploadHead receives it alongside the bitmap.
            File file = new File((new StringBuilder(String.valueOf(AllCommentActivity.getStorageDir(activity)))).append("/test_header.jpg").toString());
            HeadUploader headuploader = new HeadUploader(activity);
            headuploader.toastMode = 1;
            headuploader.listener = new AvatarUploadListener(this);
            headuploader.uploadHead(bitmap, file);
        }
    }

    public void onProgress(int i) {
    }
}
