/*
 * Drives a self-rescheduling redraw loop for the order fragment's adapter on message code 1000.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

final class AutoScrollHandler extends Handler {
    final MyOrderFragment fragment;

    AutoScrollHandler(MyOrderFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void handleMessage(Message msg) {
        super.handleMessage(msg);
        // Returning here without posting again ends the loop once the fragment has no activity; a
        // false result from expireOrders ends it the same way.
        if (fragment.getActivity() == null) {
            return;
        }
        // Keeps redrawing the list every 933 ms while the adapter asks for it
        if (msg.what == 1000 && fragment.adapter != null && fragment.adapter.expireOrders()) {
            fragment.adapter.notifyDataSetChanged();
            sendEmptyMessageDelayed(1000, 933);
        }
    }
}
