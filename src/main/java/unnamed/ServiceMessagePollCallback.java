/*
 * Handles each poll for new feedback messages and keeps the poll loop going. It first schedules
 * the next poll on the activity's handler. On a successful response with a non-empty list, it
 * saves the messages, reloads the list from the store and scrolls to the bottom.
 */
package unnamed;

import com.netease.movie.db.FeedbackMessageStore;

import com.netease.movie.activities.ServiceActivity;
import com.netease.movie.requests.FeedbackGetMessageRequest.FeedbackGetMessageResponse;

import com.netease.movie.requests.FeedbackGetMessageRequest;
import java.util.Arrays;

public final class ServiceMessagePollCallback
    implements RequestCallback
{
    final ServiceActivity activity;

    public ServiceMessagePollCallback(ServiceActivity serviceactivity)
    {
        activity = serviceactivity;
    }

    @Override
    public final void onRequestComplete(NetworkResponse networkresponse)
    {
        // Page state 0 polls again after 10 seconds and state 1 after 20 minutes (1,200,000 ms).
        // Any other state schedules nothing, which ends the loop. Calling removeMessages first
        // leaves at most one poll pending.
        if(ServiceActivity.getPageState(activity) == 0)
        {
            ServiceActivity.getMessageHandler(activity).removeMessages(1);
            ServiceActivity.getMessageHandler(activity).sendEmptyMessageDelayed(1, 10000L);
        } else
        if(ServiceActivity.getPageState(activity) == 1)
        {
            ServiceActivity.getMessageHandler(activity).removeMessages(1);
            ServiceActivity.getMessageHandler(activity).sendEmptyMessageDelayed(1, 1200000L);
        }
        if(networkresponse.isSuccess())
        {
            FeedbackGetMessageRequest.FeedbackGetMessageResponse response = (FeedbackGetMessageRequest.FeedbackGetMessageResponse)networkresponse;
            if(response.getMsgList() != null && response.getMsgList().length > 0)
            {
                FeedbackMessageStore.getInstance().insertOrUpdate(Arrays.asList(response.getMsgList()));
                ServiceActivity.reloadMessages(activity, null);
                ServiceActivity.requestScrollToBottom(activity);
            }
        }
    }
}
