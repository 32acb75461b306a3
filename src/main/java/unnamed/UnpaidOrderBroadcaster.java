/*
 * Runnable posted by UnpaidOrderListener that broadcasts an intent with the owner's total count
 * and three sub-counts. The counts are read when it runs, not when it was posted, and any count
 * not yet set goes out as -1.
 */
package unnamed;

import android.content.Intent;

final class UnpaidOrderBroadcaster implements Runnable {
    final UnpaidOrderListener owner;

    UnpaidOrderBroadcaster(final UnpaidOrderListener unpaidorderlistener) {
        this.owner = unpaidorderlistener;
    }

    public void run() {
        Intent intent = new Intent("come.netease.movie.NEW_ORDER_NOTIFY");
        intent.putExtra("count", owner.totalCount);
        intent.putExtra("count1", owner.firstCount);
        intent.putExtra("count2", owner.secondCount);
        intent.putExtra("count3", owner.thirdCount);
        owner.activity.sendBroadcast(intent);
    }
}
