/*
 * Callback for actions on a feedback message or an auto-reply id.
 */
package unnamed;

import com.netease.movie.document.FeedbackMessage;

public interface FeedbackActionListener {

    void onFeedbackAction(FeedbackMessage message);

    void onAutoReplyAction(int id);

}
