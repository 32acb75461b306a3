/*
 * Click handler bound to one feedback message: it forwards the message to the owning adapter's
 * callback only when the message's send status is 1 and a callback is set.
 */
package unnamed;

import android.view.View;

import com.netease.movie.document.FeedbackMessage;

final class FeedbackResendClickListener implements View.OnClickListener {

    final FeedbackAdapter owner;
    final FeedbackMessage message;

    FeedbackResendClickListener(FeedbackAdapter owner, FeedbackMessage message) {
        this.owner = owner;
        this.message = message;
    }

    @Override
    public final void onClick(View view) {
        if (message.getSendStatus() == 1 && owner.callback != null) {
            owner.callback.onFeedbackAction(message);
        }
    }

}
