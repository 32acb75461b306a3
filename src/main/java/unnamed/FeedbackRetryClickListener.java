/*
 * Retries one feedback message on click. When its send status is 1, a callback is set and
 * ClickFilter does not report a fast click, it sets the status to 0 and then hands the message to
 * the owner's callback.
 */
package unnamed;

import android.view.View;

import com.netease.movie.document.FeedbackMessage;

final class FeedbackRetryClickListener implements View.OnClickListener {

    final FeedbackAdapter owner;
    final FeedbackMessage message;

    FeedbackRetryClickListener(FeedbackAdapter owner, FeedbackMessage message) {
        this.owner = owner;
        this.message = message;
    }

    @Override
    public final void onClick(View view) {
        if (message.getSendStatus() == 1 && owner.callback != null && !ClickFilter.isFastClick()) {
            message.setSendStatus(0);
            owner.callback.onFeedbackAction(message);
        }
    }

}
