package unnamed;

import android.content.Intent;

final class OrderCountBroadcastTask implements Runnable {

	final UnpaidOrderCallback callback;

	OrderCountBroadcastTask(UnpaidOrderCallback callback) {
		this.callback = callback;
	}

	@Override
	public final void run() {
		Intent intent = new Intent("come.netease.movie.NEW_ORDER_NOTIFY");
        intent.putExtra("count", callback.orderCount);
        intent.putExtra("count1", callback.orderCount1);
        intent.putExtra("count2", callback.orderCount2);
        intent.putExtra("count3", callback.orderCount3);
        callback.activity.sendBroadcast(intent);
	}
}
