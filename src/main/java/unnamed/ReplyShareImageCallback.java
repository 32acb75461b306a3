/*
 * Shares the current movie's page once an image fetch ends, through WeChatShare.shareWebpage, with
 * a link built from the movie id and the tag "comment".
 */
package unnamed;

import android.graphics.Bitmap;

import com.netease.movie.activities.ReplyActivity;

public final class ReplyShareImageCallback implements ImageCallback {
	final ReplyActivity activity;
	final String title;
	final String content;
	final boolean shareable;

	public ReplyShareImageCallback(ReplyActivity activity, String title, String content)
    {
		this.activity = activity;
		this.title = title;
		this.content = content;
		shareable = true;
    }

	@Override
	public final void onRecievedImage(Bitmap bitmap) {
		// The waiting dialog is dismissed first on both paths.
		ReplyActivity.dismissWaitingDialog();
		// The bitmap only picks the branch: a null or recycled one shares with an empty image
		// argument, and a usable one passes the movie's getLogo2 value instead of the bitmap.
		if ((bitmap == null) || (bitmap.isRecycled()))
		{
			WeChatShare.shareWebpage(activity, title, content, "", "http://movie-tickets.example/beijing/movie/" + ReplyActivity.getMovie(activity).getId() + ".html", shareable, "comment");
			return;
		}
		WeChatShare.shareWebpage(activity, title, content, ReplyActivity.getMovie(activity).getLogo2(), "http://movie-tickets.example/beijing/movie/" + ReplyActivity.getMovie(activity).getId() + ".html", shareable, "comment");
	}

	@Override
	public final void onProgress(int progress) {
	}
}
