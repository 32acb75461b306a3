/*
 * When the bound view is clicked, opens the payment tips page in WebViewActivity, passing the page
 * address as the intent action and naming the target class explicitly.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.netease.movie.activities.OrderCommitActivity;
import com.netease.movie.activities.WebViewActivity;

public final class OrderCommitPayTipsClickListener implements View.OnClickListener {
    final OrderCommitActivity activity;

    public OrderCommitPayTipsClickListener(final OrderCommitActivity arg) {
        super();
        this.activity = arg;
    }

    @Override
    public final void onClick(final View v) {
        Intent intent = new Intent("http://tickets.example/m/order/pay_tips.html");
        intent.setClass(this.activity, WebViewActivity.class);
        this.activity.startActivity(intent);
    }
}
