/*
 * Broadcasts the new-order notice carrying the four counts held by an UnpaidOrderCallback.
 */
package unnamed;

import android.content.Intent;

final class OrderCountBroadcastTask implements Runnable {

	final UnpaidOrderCallback callback;

	OrderCountBroadcastTask(UnpaidOrderCallback callback) {
		this.callback = callback;
	}

	@Override
	public final void run() {
		// The counts are read when the task runs, not when it was posted, and stay -1 where the
		// request failed.
		Intent intent = new Intent("come.netease.movie.NEW_ORDER_NOTIFY");
        intent.putExtra("count", callback.orderCount);
        intent.putExtra("count1", callback.seatCount);
        intent.putExtra("count2", callback.couponCount);
        intent.putExtra("count3", callback.grouponCount);
        callback.activity.sendBroadcast(intent);
	}
}
