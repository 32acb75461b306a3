/*
 * Click handler bound to one auto-reply: on click it passes that reply's id to the owning
 * adapter's callback, and does nothing when no callback is set.
 */
package unnamed;

import android.view.View;

import com.netease.movie.document.AutoReply;

final class AutoReplyClickListener implements View.OnClickListener {

    final FeedbackAdapter owner;
    final AutoReply reply;

    AutoReplyClickListener(FeedbackAdapter owner, AutoReply reply) {
        this.owner = owner;
        this.reply = reply;
    }

    @Override
    public final void onClick(View view) {
        if (owner.callback != null) {
            owner.callback.onAutoReplyAction(reply.getId());
        }
    }

}
