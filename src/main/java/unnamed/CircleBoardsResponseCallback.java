/*
 * Handles the circle boards list response for TabCircleActivity. On retcode 100 it hides the
 * no-network hint and then either shows the boards through a new BoardListAdapter or shows the
 * no-data hint. On any other code it shows a toast and the no-network hint. Both paths end by
 * posting a CircleRefreshFinishRunnable that finishes the refresh view's refresh 200 ms later.
 */
package unnamed;

import android.os.Handler;
import android.view.View;
import android.widget.Toast;

import com.netease.movie.activities.TabCircleActivity;
import com.netease.movie.requests.GetCircleBoardsListRequest.BoardsListResponse1;

public final class CircleBoardsResponseCallback implements RequestCallback {

    final TabCircleActivity activity;

    public CircleBoardsResponseCallback(final TabCircleActivity activity) {
        this.activity = activity;
    }

    public final void onRequestComplete(NetworkResponse networkResponse) {
        // The loading dialog is closed before the retcode is checked, so it closes on success and
        // on failure alike.
        TabCircleActivity.dismissLoadingDialog();
        if (networkResponse.getRetcode() == 100) {
            TabCircleActivity.getNoNetworkHint(activity).setVisibility(View.GONE);
            // The cast assumes that a retcode-100 response is a BoardsListResponse1, and
            // getBoards() must not return null.
            BoardsListResponse1 boardslistresponse = (BoardsListResponse1) networkResponse;
            if (boardslistresponse.getBoards().size() > 0) {
                TabCircleActivity.getNoDataHint(activity).setVisibility(View.GONE);
                // The adapter is stored on the activity and then read back for setAdapter. The
                // list view and the activity therefore hold the same adapter, and
                // TabCircleBoardItemClickListener reads its items from it.
                TabCircleActivity.setBoardsAdapter(activity, new BoardListAdapter(activity, boardslistresponse.getBoards()));
                TabCircleActivity.getBoardsList(activity).setAdapter(TabCircleActivity.getBoardsAdapter(activity));
            } else {
                TabCircleActivity.getNoDataHint(activity).setVisibility(View.VISIBLE);
            }
        } else {
            // An empty retdesc falls back to a fixed message.
            if (StringUtils.isEmpty(networkResponse.getRetdesc()))
                Toast.makeText(activity.getApplicationContext(), "当前网络不畅，请稍后重试", Toast.LENGTH_SHORT).show();
            else
                Toast.makeText(activity.getApplicationContext(),
                        networkResponse.getRetdesc(), 0).show();
            TabCircleActivity.getNoNetworkHint(activity).setVisibility(View.VISIBLE);
        }
        try {
            Handler handler = new Handler();
            // The runnable gets this callback and reaches the activity through its activity field.
            CircleRefreshFinishRunnable circlerefreshfinishrunnable = new CircleRefreshFinishRunnable(
                    this);
            handler.postDelayed(circlerefreshfinishrunnable, 200L);
        } catch (Exception e) {
        }
    }
}
