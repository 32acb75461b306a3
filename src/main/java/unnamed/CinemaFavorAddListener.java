/*
 * Handles the reply to adding a cinema to the user's favorites. On success it copies the server's
 * favorite-cinema id list into the cached user info, switches the icon to the favored image,
 * appends the screen's cinema to the shared cinema list and broadcasts "cinema_favor_changed" with
 * remove=false. A null or failed reply shows an error through the activity instead.
 */
package unnamed;

import android.content.Intent;
import android.widget.ImageView;

import com.netease.movie.R;
import com.netease.movie.activities.CinemaDetailV2Activity;
import com.netease.movie.document.Cinema;
import com.netease.movie.document.UserInfo;
import com.netease.movie.requests.AddFavorCinemaRequest;

import java.util.ArrayList;

/**
 * 网络请求回调
 */
public final class CinemaFavorAddListener implements RequestCallback {

    final CinemaDetailV2Activity activity;

    final ImageView favorView;

    public CinemaFavorAddListener(CinemaDetailV2Activity activity, ImageView favorView) {
        this.activity = activity;
        this.favorView = favorView;
    }

    @Override
    public final void onRequestComplete(NetworkResponse requestResult) {
        // Re-enabled on every outcome, success or failure, so the control is usable again once the
        // reply is in.
        favorView.setEnabled(true);

        if (requestResult != null && requestResult.isSuccess()) {
            // The cast assumes a successful reply to this request is always an
            // AddFavorCinemaRequest.FavorResponse.
            AddFavorCinemaRequest.FavorResponse resp = (AddFavorCinemaRequest.FavorResponse) requestResult;
            // 已收藏影院
            UserInfo user = MovieDataManager.getInstance().getUserInfo();
            if (user != null) {
                user.setOffen_cinema_ids(resp.getOffen_cinema_ids());
            }
            CinemaDetailV2Activity.getFavorIcon(activity).setImageResource(R.drawable.icon_favor_already);
            ToastUtil.showToast(activity, "已添加为收藏影院", true);

            // 当前用户的影院列表增加数据
            ArrayList<Cinema> cinemaList = MovieDataManager.getInstance().getCinemaList();
            // Either the shared list or the screen's cinema may be null; the add is skipped if
            // either one is.
            if (null != cinemaList && null != CinemaDetailV2Activity.getCinema(activity)) {
                cinemaList.add(CinemaDetailV2Activity.getCinema(activity));
            }

            // 发出广播
            Intent intent = new Intent("cinema_favor_changed");
            intent.putExtra("cinemaId", CinemaDetailV2Activity.getCinemaId(activity));
            // remove=false lets receivers tell an add apart from a cancel, which sends the same
            // action with remove=true.
            intent.putExtra("remove", false);
            activity.sendBroadcast(intent);
        } else {
            activity.showError(requestResult, "添加收藏失败");
        }
    }
}
