package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.common.log.Log;
import com.netease.movie.activities.TabMineActivity;

public final class TabMineReceiver extends BroadcastReceiver {

    final TabMineActivity activity;

    public TabMineReceiver(final TabMineActivity tabmine) {
        this.activity = tabmine;
    }

    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        Log.info("TabMineActivity", (new StringBuilder("Action: ")).append(action).toString());
        // A missing or empty action is logged and ignored, so equals below never runs on null.
        if (StringUtils.isEmpty(action)) {
            Log.error("TabMineActivity", "Action is empty");
            return;
        }
        if (action.equals("com.netease.movie.action.NEWMSG")) {
            int count = UserStore.getInstance().getInt("newMsg");
            // The indicator shows only when the unread count is positive.
            activity.newImageView.setVisibility(count <= 0 ? View.GONE : View.VISIBLE);
            return;
        }
        if (action.equals("come.netease.movie.NEW_ORDER_NOTIFY")) {
            int cnt1 = intent.getIntExtra("count1", 0);
            int cnt2 = intent.getIntExtra("count2", 0);
            int cnt3 = intent.getIntExtra("count3", 0);
            // A missing extra counts as 0, but the sender uses -1 for counts it never received, so
            // totals like -1 + -1 + 2 come out at 0 and hide the badge.
            int total = cnt1 + cnt2 + cnt3;
            // the badge is shown only when there are pending orders
            TabMineActivity.getOrdersCountView(activity).setVisibility(View.GONE);
            if (total > 0) {
                TabMineActivity.getOrdersCountView(activity).setText((new StringBuilder()).append(total).toString());
                TabMineActivity.getOrdersCountView(activity).setVisibility(View.VISIBLE);
            }
            return;
        }
        if (action.equals("come.netease.movie.bitmap_refresh")) {
            // This only sets a flag; the activity applies the refresh later.
            activity.pendingRefresh = true;
            return;
        }
        Log.error("TabMineActivity", (new StringBuilder("Not supported action: ")).append(action).toString());
    }
}
