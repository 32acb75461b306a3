/*
 * Click handler for a row's share icon. It records the icon's tagged song as the adapter's
 * selectedItem and shows a centred share popup over the activity window. The popup offers seven
 * platforms and reports the choice to the adapter's shareListener.
 */
package unnamed;

import android.view.Gravity;
import android.view.View;
import android.widget.PopupWindow;

import com.netease.movie.activities.BaseActivity;
import com.netease.movie.document.MovieMusicItem;
import com.netease.movie.share.ShareManager;
import com.netease.movie.share.SharePlatform;

import java.util.ArrayList;
import java.util.List;

final class ShareButtonListener implements View.OnClickListener {
	final MovieMusicAdapter adapter;
	
	ShareButtonListener(MovieMusicAdapter adapter) {
		this.adapter = adapter;
	}
	
	@Override
	public void onClick(View v) {
		// This must happen before the popup appears, because shareSong reads selectedItem once a
		// platform is picked.
		adapter.selectedItem = (MovieMusicItem) v.getTag();
		List<SharePlatform> sharePlatforms = new ArrayList<SharePlatform>(5);
		sharePlatforms.add(SharePlatform.WECHAT);
		sharePlatforms.add(SharePlatform.WECHAT_TIMELINE);
		sharePlatforms.add(SharePlatform.YIXIN);
		sharePlatforms.add(SharePlatform.YIXIN_TIMELINE);
		sharePlatforms.add(SharePlatform.WEIBO);
		sharePlatforms.add(SharePlatform.QQ);
		sharePlatforms.add(SharePlatform.QQ_ZONE);
		// The static context must be a BaseActivity for both casts to succeed.
		PopupWindow popupWindow = ShareManager.initSharePopupWindow((BaseActivity) MovieMusicAdapter.context, adapter.shareListener, sharePlatforms);
		popupWindow.showAtLocation(((BaseActivity) MovieMusicAdapter.context).getWindow().getDecorView(), Gravity.CENTER, 0, 0);   
	}
}
