/*
 * Handles taps on the map popup when the activity's jump flag is set. It opens either the cinema
 * detail screen for the Cinema tagged on the single-cinema view, or the group-buy detail screen
 * for the GroupBuyListItem tagged on the group-buy view.
 */
package unnamed;

import android.content.Intent;

import com.baidu.mapapi.map.PopupClickListener;
import com.netease.movie.activities.CinemaDetailMapActivity;
import com.netease.movie.activities.CinemaDetailV2Activity;
import com.netease.movie.activities.GroupBuyDetailActivity;
import com.netease.movie.document.AppConfig;
import com.netease.movie.document.Cinema;
import com.netease.movie.document.GroupBuyListItem;
import com.netease.movie.document.Version;

public final class CinemaDetailPopupClickListener implements PopupClickListener {

	final CinemaDetailMapActivity activity;
	
	public CinemaDetailPopupClickListener(CinemaDetailMapActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onClickedPopup(int index) {
		// The single-cinema view takes priority; the group-buy view is checked only when no
		// single-cinema view exists.
		if (CinemaDetailMapActivity.getSingleCinemaView(activity) != null) {
			Object data = CinemaDetailMapActivity.getSingleCinemaView(activity).getTag();
			if (data != null && CinemaDetailMapActivity.isJump(activity)) {
				// The cast has no type check, so this tag must hold a Cinema.
				Cinema cinema = (Cinema) (data);
				Intent intent = new Intent();
				intent.setClass(activity, CinemaDetailV2Activity.class);
				if (null != cinema) {
					intent.putExtra("CINEMAID", cinema.getId());
					intent.putExtra("firstMovieId", CinemaDetailMapActivity.getFirstMovieId(activity));
					intent.putExtra("Cinema", JsonHelper.getInstance().toJson(cinema));
					intent.putExtra("PRICE", cinema.getLowPrice());
				}
				activity.startActivity(intent);
			}
		} else if (CinemaDetailMapActivity.getGroupBuyView(activity) != null) {
			Object data = CinemaDetailMapActivity.getGroupBuyView(activity).getTag();
			if (data != null && CinemaDetailMapActivity.isJump(activity)
					&& data instanceof GroupBuyListItem) {
				GroupBuyListItem item = (GroupBuyListItem) data;
				String lowVersion = item.getSupportLowestVersion();
				// Opens the detail only when CompareVersion of the app version against the item's
				// lowest supported version returns zero or more. Otherwise a toast asks the user
				// to update.
				boolean supportVer = (Version.CompareVersion(new Version(AppConfig.VERSION),
						new Version(lowVersion)) >= 0);
				if (supportVer) {
					Intent i = new Intent();
					i.setClass(activity, GroupBuyDetailActivity.class);
					i.putExtra("id", item.getId());
					activity.startActivity(i);
				} else {
					ToastUtil.showLongToast(activity, "您当前的版本不支持此活动，请更新程序");
				}

			}
		}
	}

}
