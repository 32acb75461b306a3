/*
 * Opens a circle board through the app's URI bus when a row of the board list is tapped.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.netease.movie.activities.CircleActivity;
import com.netease.movie.document.Board;

public final class CircleBoardItemClickListener implements AdapterView.OnItemClickListener {

    final CircleActivity activity;

    public CircleBoardItemClickListener(CircleActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onItemClick(AdapterView<?> adapterView, View view, int index, long id) {
        // Position 0 is skipped and the adapter item is read at index - 1; for example tapping
        // position 3 opens adapter item 2.
        if (index - 1 >= 0) {
            // The loading flag acts as a tap gate: it is cleared here and set back 500 ms later by
            // the refresh runnable, so further taps in that window are ignored.
            if (CircleActivity.isLoading(activity)) {
                CircleActivity.setLoading(activity, false);
                Board board = (Board) CircleActivity.getBoardAdapter(activity).getItem(index - 1);
                if (board.getCircle() != null) {
                    // Circle "1" opens the board's post list with the board id appended to the
                    // URI; any other non-null value shows a busy toast, and a null value does
                    // neither.
                    if (board.getCircle().equals("1")) {
                        String openUrl = "movieticket163.appinterface://circlePostList?boardId=";
                        openUrl += board.getBoardId();
                        AppServices.getInstance().uiBusService.openUri(openUrl, null);
                    } else {
                        Toast.makeText(activity, "圈子被挤爆了，请您稍后再来~", Toast.LENGTH_SHORT).show();
                    }
                }
                CircleActivity.getHandler(activity).postDelayed(CircleActivity.getRefreshRunnable(activity), 500L);
            }
        }
    }
}
