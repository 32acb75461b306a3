/*
 * Finishes a song share once the cover image is delivered. It puts the scaled cover, or a default
 * background when none came, into the detached card view. It then renders that view to a bitmap
 * and saves it under the app cache directory unless a file with that name already exists. The file
 * path goes to the ShareAPI method that matches the platform string. All share parameters come
 * from MovieMusicAdapter.prepareShareImage, and the adapter's static context and shareListener are
 * read at share time.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.netease.movie.R;
import com.netease.movie.share.impl.ShareAPI;

import java.io.File;

final class MusicShareImageCallback implements ImageCallback {
	final MovieMusicAdapter adapter;
	final View shareView;
	final String url;
	final String platform;
	final String title;
	final String content;
	final String shareUrl;
	/**
	 * Only the two calls that accept a timeline flag receive it.
	 */
	final boolean timeLine;
	final ImageView cover;
	
	MusicShareImageCallback(MovieMusicAdapter adapter, ImageView cover, View shareView, String url, String platform,
			String title, String content, String shareUrl, boolean timeLine) {
		this.adapter = adapter;
		this.cover = cover;
		this.shareView = shareView;
		this.url = url;
		this.platform = platform;
		this.title = title;
		this.content = content;
		this.shareUrl = shareUrl;
		this.timeLine = timeLine;
	}
	@SuppressLint("ResourceAsColor")
	@Override
	public void onRecievedImage(Bitmap bitmap) {
		// 设置分享图的封面,图片为空时使用默认背景图
		if (bitmap != null) {
			// 处理下载的封面图
			bitmap = BitmapUtil.scaleBitmap(bitmap);
			cover.setImageBitmap(bitmap);
		} else {
			// 没有封面就使用默认背景图
			cover.setImageDrawable(MovieMusicAdapter.context.getResources()
					.getDrawable(R.drawable.share_music_bg));
		}
		// The background is made transparent so only the cover image shows.
		cover.setBackgroundColor(MovieMusicAdapter.context.getResources()
				.getColor(R.color.transparent));
		// 按控件的实际长宽测量并布局,再绘制到缓存
		shareView.setDrawingCacheEnabled(true);
		// The view was never attached to a window, so it is measured with UNSPECIFIED specs and
		// laid out by hand at its natural size before its drawing cache is built.
		shareView.measure(View.MeasureSpec.makeMeasureSpec(0,
				View.MeasureSpec.UNSPECIFIED),
				View.MeasureSpec.makeMeasureSpec(0,
						View.MeasureSpec.UNSPECIFIED));
		shareView.layout(0, 0, shareView.getMeasuredWidth(),
				shareView.getMeasuredHeight());
		Bitmap shareBitmap = null;
		shareView.buildDrawingCache();
		shareBitmap = Bitmap.createBitmap(shareView
				.getDrawingCache());
		shareView.setDrawingCacheEnabled(false);
		// The file name is keyed by url.hashCode(), so an existing file is reused and not
		// overwritten; a card with the default background gets its own suffix, so it does not
		// stand in for one with the cover.
		String path = AppUtils.getCacheDirPath(MovieMusicAdapter.context)
				+ "app_movie_cache_" + url.hashCode()
				+ (bitmap != null ? "_1" : "_1_placeholder");
		File file = new File(path);
		if (!file.exists()) {
			AppUtils.saveBitmap(shareBitmap, path);
		}
		// A platform string matching none of these four still saves the file, but nothing is
		// shared.
		if (platform.equals("yixin")) {
			ShareAPI.share2yixin(
					(Activity) MovieMusicAdapter.context, adapter.shareListener, title,
					content, shareUrl, path, timeLine);
		} else if (platform.equals("weixin")) {
			ShareAPI
					.share2wechat((Activity) MovieMusicAdapter.context,
							adapter.shareListener, title, content,
							shareUrl, path, timeLine);
		} else if (platform.equals("qq")) {
			ShareAPI.share2qq(
					(Activity) MovieMusicAdapter.context, adapter.shareListener, title,
					content, shareUrl, path);
		} else if (platform.equals("qq_zone")) {
			ShareAPI
					.share2qq_zone((Activity) MovieMusicAdapter.context,
							adapter.shareListener, title, content,
							shareUrl, path);
		}
	}

	/**
	 * Progress is ignored; only the final image is used.
	 */
	@Override
	public void onProgress(int current) {
	}
}
