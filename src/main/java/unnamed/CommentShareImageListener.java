/*
 * Shares the movie's web page through WeChatShare when the image callback fires, first dismissing
 * the waiting dialog. The page link comes from the movie's id with the "comment" tag, and showLogo
 * is set to true in the constructor.
 */
package unnamed;

import android.graphics.Bitmap;

import com.netease.movie.activities.CommentEditActivity;

public final class CommentShareImageListener implements ImageCallback {

    final CommentEditActivity activity;

    final String shareTitle;

    final String shareContent;

    final boolean showLogo;

    public CommentShareImageListener(CommentEditActivity activity, String shareTitle, String shareContent) {
        this.activity = activity;
        this.shareTitle = shareTitle;
        this.shareContent = shareContent;
        this.showLogo = true;
    }

    @Override
    public final void onRecievedImage(Bitmap image) {
        CommentEditActivity.dismissWaitingDialog();

        // Only the bitmap's state matters: null or recycled means an empty image URL is passed,
        // otherwise the movie's logo2 URL; progress reports are ignored.
        if (image == null || image.isRecycled()) {
            WeChatShare.shareWebpage(activity, shareTitle, shareContent, "",
                    ("http://movie-tickets.example/beijing/movie/" + CommentEditActivity.getMovie(activity).getId() + ".html"),
                    showLogo, "comment");
        } else {
            WeChatShare.shareWebpage(activity, shareTitle, shareContent, CommentEditActivity.getMovie(activity).getLogo2(),
                    ("http://movie-tickets.example/beijing/movie/" + CommentEditActivity.getMovie(activity).getId() + ".html"),
                    showLogo, "comment");
        }
    }

    @Override
    public final void onProgress(int percent) {
    }
}
