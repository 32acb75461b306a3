/*
 * Shares the movie's web page through YiXinShare once the image loader reports back, after
 * dismissing the waiting dialog. The link is built from the movie's id, the tag is "comment", and
 * the logo flag is always true.
 */
package unnamed;

import android.graphics.Bitmap;

import com.netease.movie.activities.CommentEditActivity;

public final class CommentShareImageAltListener implements ImageCallback {

    final CommentEditActivity activity;

    final String shareTitle;

    final String shareContent;

    final boolean showLogo;

    public CommentShareImageAltListener(CommentEditActivity activity, String shareTitle, String shareContent) {
        this.activity = activity;
        this.shareTitle = shareTitle;
        this.shareContent = shareContent;
        this.showLogo = true;
    }

    @Override
    public final void onRecievedImage(Bitmap image) {
        CommentEditActivity.dismissWaitingDialog();

        // The bitmap itself is never passed on; it only decides the image argument. A null or
        // recycled bitmap sends an empty image URL, and a usable one sends the movie's logo2 URL.
        if (image == null || image.isRecycled()) {
            YiXinShare.shareWebpage(activity, shareTitle, shareContent, "",
                    ("http://movie-tickets.example/beijing/movie/" + CommentEditActivity.getMovie(activity).getId() + ".html"),
                    showLogo, "comment");
        } else {
            YiXinShare.shareWebpage(activity, shareTitle, shareContent, CommentEditActivity.getMovie(activity).getLogo2(),
                    ("http://movie-tickets.example/beijing/movie/" + CommentEditActivity.getMovie(activity).getId() + ".html"),
                    showLogo, "comment");
        }
    }

    @Override
    public final void onProgress(int percent) {
    }
}
