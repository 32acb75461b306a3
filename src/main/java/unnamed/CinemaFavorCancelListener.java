/*
 * Handles the reply to removing a cinema from the user's favorites, mirroring the add path. On
 * success it stores the server's updated favorite id list in the user info, resets the icon,
 * removes this cinema from the shared cinema list and broadcasts "cinema_favor_changed" with
 * remove=true; a null or failed reply shows an error instead.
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
public final class CinemaFavorCancelListener implements RequestCallback {

    final CinemaDetailV2Activity activity;

    final ImageView favorView;

    public CinemaFavorCancelListener(CinemaDetailV2Activity activity, ImageView favorView) {
        this.activity = activity;
        this.favorView = favorView;
    }

    @Override
    public final void onRequestComplete(NetworkResponse requestResult) {
        // Re-enabled whatever the outcome, before the reply is looked at.
        favorView.setEnabled(true);

        if (requestResult != null && requestResult.isSuccess()) {
            AddFavorCinemaRequest.FavorResponse resp = (AddFavorCinemaRequest.FavorResponse) requestResult;
            // 已收藏影院
            UserInfo user = MovieDataManager.getInstance().getUserInfo();
            if (user != null) {
                user.setOffen_cinema_ids(resp.getOffen_cinema_ids());
            }
            CinemaDetailV2Activity.getFavorIcon(activity).setImageResource(R.drawable.icon_favor);
            ToastUtil.showToast(activity, "已取消收藏影院", true);

            // 当前用户的影院列表删除相应的数据
            ArrayList<Cinema> cinemas = MovieDataManager.getInstance().getCinemaList();
            if (cinemas != null) {
                Cinema thisCinema = null;
                // Linear search by id: thisCinema is cleared after each non-matching entry, so
                // after the loop it holds the first cinema whose id equals this screen's cinema
                // id, or null if none matched or the list is empty. Only that first match is
                // removed.
                for (int c = 0; c < cinemas.size(); ++c) {
                    thisCinema = cinemas.get(c);
                    if (thisCinema != null && thisCinema.getId() != null
                            && thisCinema.getId().equals(CinemaDetailV2Activity.getCinemaId(activity))) {
                        break;
                    }
                    thisCinema = null;
                }
                if (thisCinema != null) {
                    cinemas.remove(thisCinema);
                }
            }

            // 发出广播
            Intent intent = new Intent("cinema_favor_changed");
            intent.putExtra("cinemaId", CinemaDetailV2Activity.getCinemaId(activity));
            intent.putExtra("remove", true);
            activity.sendBroadcast(intent);
        } else {
            activity.showError(requestResult, "取消失败");
        }
    }
}
