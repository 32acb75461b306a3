/*
 * Head-change listener that AvatarUploadCallback hands to HeadUploader; onHeadChanged ignores the
 * bitmap it receives.
 */
package unnamed;

import android.graphics.Bitmap;

final class AvatarUploadListener implements HeadImageListener {

    final AvatarUploadCallback owner;

    AvatarUploadListener(final AvatarUploadCallback avataruploadcallback) {
        owner = avataruploadcallback;
    }

    public void onHeadChanged(Bitmap bitmap) {

    }
}
