/*
 * Handles taps on the circle boards list. List positions are one ahead of adapter indexes, and
 * position 0 is ignored. Taps are ignored while the activity's first-load flag is false. An
 * accepted tap clears the flag, opens the board's post list if its circle field is "1" and
 * otherwise shows a toast, then posts the activity's refresh runnable after 500 ms.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.netease.movie.activities.TabCircleActivity;
import com.netease.movie.document.Board;

public final class TabCircleBoardItemClickListener implements
        AdapterView.OnItemClickListener {

    final TabCircleActivity activity;

    public TabCircleBoardItemClickListener(final TabCircleActivity activity) {
        this.activity = activity;
    }

    public final void onItemClick(AdapterView paramAdapterView, View paramView,
            int position, long paramLong) {
        // For example, position 3 reads adapter item 2, while position 0 returns at once.
        if (position - 1 < 0 || !TabCircleActivity.isFirstLoad(activity))
            return;
        
        // The flag is cleared before anything opens, so further taps are dropped until it is set
        // to true again.
        TabCircleActivity.setFirstLoad(activity, false);
        Board board = (Board) TabCircleActivity.getBoardsAdapter(activity).getItem(position - 1);
        // A board with a null circle field neither opens nor shows a toast, but the delayed
        // runnable is still posted.
        if (board.getCircle() != null) {
            if (board.getCircle().equals("1")) {
                AppServices
                        .getInstance()
                        .uiBusService
                        .openUri(
                                (new StringBuilder())
                                        .append("movieticket163.appinterface://circlePostList?boardId=")
                                        .append(board.getBoardId()).toString(),
                                null);
            } else {
                Toast.makeText(activity, "圈子被挤爆了，请您稍后再来~", Toast.LENGTH_SHORT)
                        .show();
            }
        }
        TabCircleActivity.getHandler(activity).postDelayed(
                TabCircleActivity.getRefreshRunnable(activity), 500L);
    }

}
