package unnamed;

import com.netease.movie.activities.ServiceActivity;
import com.netease.movie.document.FeedbackMessage;

import java.util.Comparator;

/**
 * Orders feedback messages by their create time strings, ignoring case, then by message id.
 */
public final class FeedbackMessageTimeComparator
    implements Comparator
{
    final ServiceActivity activity;

    public FeedbackMessageTimeComparator(ServiceActivity serviceactivity)
    {
        activity = serviceactivity;
    }

    @Override
    public final int compare(Object first, Object second)
    {
        // String order matches time order only if every create time uses the same fixed-width
        // format; a null time throws. Equal times go by message id, as the store pages them, so
        // the first message shown is the right anchor for the next page.
        int order = ((FeedbackMessage) (first)).getCreateTime().compareToIgnoreCase(((FeedbackMessage) (second)).getCreateTime());
        return order != 0 ? order : String.valueOf(((FeedbackMessage) (first)).getMsgId()).compareTo(String.valueOf(((FeedbackMessage) (second)).getMsgId()));
    }
}
