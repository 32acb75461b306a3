/*
 * Share callbacks for the adapter: every event dismisses the waiting dialog, and picking a
 * platform also runs shareSong for that adapter.
 */
package unnamed;

import com.netease.movie.activities.BaseActivity;
import com.netease.movie.share.OnShareListener;
import com.netease.movie.share.SharePlatform;
import com.netease.movie.share.ShareResult;

// 第三方分享回调接口
final class ShareCallbackImpl implements OnShareListener {
	final MovieMusicAdapter adapter;

	ShareCallbackImpl(MovieMusicAdapter adapter) {
			this.adapter = adapter;
	}
	
	@Override
	public void onShare(SharePlatform sharePlatform) {
		BaseActivity.dismissWaitingDialog();
		// Passing this listener along means the same object receives the platform's later
		// callbacks.
		MovieMusicAdapter.shareSong(adapter, this, sharePlatform);
	}

	@Override
	public void onShareDataReady(SharePlatform sharePlatform) {
		BaseActivity.dismissWaitingDialog();
	}

	@Override
	public void onShareComplete(SharePlatform sharePlatform,
			ShareResult shareResult, String errorMsg) {
		BaseActivity.dismissWaitingDialog();
	}
}
