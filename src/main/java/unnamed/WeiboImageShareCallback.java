/*
 * Finishes a WEIBO share once the post image URL request returns. A GetPostImageUrlResponse
 * supplies the URL, which is combined with the stored title and text into share content and sent
 * through ShareManager. A null response or a response of any other type instead sends
 * onShareDataReady to the listener and shows a failure toast.
 */
package unnamed;

import android.widget.Toast;

import com.netease.movie.activities.MovieDetailActivity;
import com.netease.movie.requests.GetPostImageUrlRequest;
import com.netease.movie.share.OnShareListener;
import com.netease.movie.share.ShareData;
import com.netease.movie.share.ShareManager;
import com.netease.movie.share.SharePlatform;
import com.netease.movie.view.CommentToast;

public final class WeiboImageShareCallback implements RequestCallback {

    public WeiboImageShareCallback(MovieDetailActivity activity, String title,
            String text, OnShareListener listener) {
        this.activity = activity;
        this.title = title;
        this.text = text;
        this.listener = listener;
    }

    @Override
    public void onRequestComplete(NetworkResponse response) {
        if ((response != null)
                && (response instanceof GetPostImageUrlRequest.GetPostImageUrlResponse)) {
            String url = ((GetPostImageUrlRequest.GetPostImageUrlResponse) response).getUrl();
            // The image URL from the response fills the last ShareContent slot, after the stored
            // title and text.
            ShareData.ShareContent sharePost = new ShareData.ShareContent(null, title, text, url);
            ShareManager.share(activity, listener, SharePlatform.WEIBO,
                    sharePost);
        } else {
            // The listener hears onShareDataReady on this failure path as well, so it receives the
            // same signal whether or not the share goes ahead.
            listener.onShareDataReady(SharePlatform.WEIBO);
            // The toast uses the application context from MovieDataManager rather than the
            // activity.
            CommentToast
                    .makeText(MovieDataManager.getInstance().getContext(), "分享失败", Toast.LENGTH_LONG)
                    .show();
        }
    }

    final String title;
    final String text;
    final MovieDetailActivity activity;
    final OnShareListener listener;
}
