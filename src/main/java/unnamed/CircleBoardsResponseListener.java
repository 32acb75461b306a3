/*
 * Handles the board list reply for the circle screen. It dismisses the waiting dialog, treats
 * retcode 100 as success and installs a fresh BoardListAdapter when boards came back, or else
 * shows the no-data or no-network hint. Then it ends the refresh view 200 ms later through
 * CircleFinishRefreshRunnable.
 */
package unnamed;

import android.os.Handler;
import android.view.View;
import android.widget.Toast;

import com.netease.movie.activities.CircleActivity;
import com.netease.movie.requests.GetCircleBoardsListRequest;

/**
 * 板块列表获取回调
 */
public final class CircleBoardsResponseListener implements RequestCallback {

    final CircleActivity activity;

    public CircleBoardsResponseListener(CircleActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onRequestComplete(NetworkResponse requestResult) {
        CircleActivity.dismissWaitingDialog();
        if (requestResult.getRetcode() == 100) {
            CircleActivity.getNoNetworkHint(activity).setVisibility(View.GONE);
            GetCircleBoardsListRequest.BoardsListResponse1 response = (GetCircleBoardsListRequest.BoardsListResponse1) requestResult;
            // An empty list keeps whatever adapter was set before and only shows the no-data hint.
            if (response.getBoards().size() > 0) {
                CircleActivity.getNoDataHint(activity).setVisibility(View.GONE);
                CircleActivity.setBoardAdapter(activity, new BoardListAdapter(activity, response.getBoards()));
                CircleActivity.getBoardList(activity).setAdapter(CircleActivity.getBoardAdapter(activity));
            } else {
                // 没有数据则显示hint界面
                CircleActivity.getNoDataHint(activity).setVisibility(View.VISIBLE);
            }
        } else {
            // Falls back to a generic network-error toast when the server sent no description.
            if (StringUtils.isEmpty(requestResult.getRetdesc())) {
                Toast.makeText(activity.getApplicationContext(), "网络错误", Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(activity.getApplicationContext(), requestResult.getRetdesc(), Toast.LENGTH_SHORT)
                        .show();
            }
            CircleActivity.getNoNetworkHint(activity).setVisibility(View.VISIBLE);
        }

        try {
            // new Handler() binds to the calling thread's Looper and throws on a thread without
            // one; the catch ignores that, leaving the refresh view unfinished.
            new Handler().postDelayed(new CircleFinishRefreshRunnable(this), 200L);
        } catch (Exception e) {
        }
    }
}
