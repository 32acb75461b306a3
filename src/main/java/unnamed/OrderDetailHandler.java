/*
 * Runs three timed loops for the order detail screen through messages it posts to itself. 20131123
 * refreshes the remaining time every 933 ms, 20131124 counts the resend button down every 1000 ms,
 * and 20131125 updates the play countdown every 60000 ms. A loop ends when it posts no next
 * message, and no branch runs once the activity is finishing.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.netease.movie.activities.OrderDetailActivity;

public final class OrderDetailHandler extends Handler {
    final OrderDetailActivity activity;

    public OrderDetailHandler(final OrderDetailActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final void handleMessage(final Message message) {
        super.handleMessage(message);
        // This loop continues only while an order is loaded and checkExpired returns true.
        if(message.what == 20131123 && OrderDetailActivity.getOrder(this.activity) != null && OrderDetailActivity.checkExpired(this.activity) && !this.activity.isFinishing()) {
            this.sendEmptyMessageDelayed(20131123, 933);
            OrderDetailActivity.refreshRemainTime(this.activity, OrderDetailActivity.getOrder(this.activity));
        }
        else if(message.what == 20131124 && !this.activity.isFinishing()) {
            // The count drops before the test. Starting from 3, the button shows 2 and then 1, and
            // the tick that reaches 0 restores the resend button instead.
            OrderDetailActivity.decrementCountdown(this.activity);
            if(OrderDetailActivity.getCountdownSeconds(this.activity) > 0) {
                this.sendEmptyMessageDelayed(20131124, 1000);
                OrderDetailActivity.getResendMsgButton(this.activity).setEnabled(false);
                OrderDetailActivity.getResendMsgButton(this.activity).setText(OrderDetailActivity.getCountdownSeconds(this.activity) + "\u79D2\u540E\u53EF\u91CD\u53D1");
                OrderDetailActivity.getResendMsgButton(this.activity).setTextColor(-11119018);
            }
            else {
                int resendCount = StringUtils.toInt(OrderDetailActivity.getOrder(this.activity).getMsgReSendCnt());
                // When no resends remain, the button is hidden and
                // disabled.
                OrderDetailActivity.getResendMsgButton(this.activity).setVisibility(resendCount > 0 ? View.VISIBLE : View.GONE);
                OrderDetailActivity.getResendMsgButton(this.activity).setEnabled(resendCount > 0);
                // The label uses the order's raw resend count string, not the parsed number.
                OrderDetailActivity.getResendMsgButton(this.activity).setText("\u91CD\u53D1\u9001\u77ED\u4FE1(" + OrderDetailActivity.getOrder(this.activity).getMsgReSendCnt() + "\u6B21)");
            }
        }
        else if(message.what == 20131125 && !this.activity.isFinishing()) {
            // The next tick is posted before the update, so the play countdown repeats every
            // minute until the activity finishes.
            this.sendEmptyMessageDelayed(20131125, 60000);
            OrderDetailActivity.updatePlayCountdown(this.activity, OrderDetailActivity.getOrder(this.activity));
        }
    }
}
