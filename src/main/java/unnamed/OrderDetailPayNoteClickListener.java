/*
 * When the bound view is clicked, opens the pay note page in WebViewActivity, passing the page
 * address as the intent action and naming WebViewActivity as the target class.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.netease.movie.activities.OrderDetailActivity;
import com.netease.movie.activities.WebViewActivity;

public final class OrderDetailPayNoteClickListener implements View.OnClickListener {
    final OrderDetailActivity activity;

    public OrderDetailPayNoteClickListener(final OrderDetailActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final void onClick(final View view) {
        Intent intent = new Intent("http://tickets.example/m/order/pay-note.html");
        intent.setClass(this.activity, WebViewActivity.class);
        this.activity.startActivity(intent);
    }
}
