/*
 * Handles the auto-reply request on the customer-service screen. A response that is an
 * AutoReplyObject replaces the activity's stored one. If the stored object's result is 0, a
 * welcome message built from it is added to the message list and the adapter is refreshed. The
 * input hint is then set by the online flag, and the list scrolls to the bottom.
 */
package unnamed;

import com.netease.movie.activities.ServiceActivity;
import com.netease.movie.document.AutoReplyObject;
import com.netease.movie.document.FeedbackMessage;

import java.util.Date;

public final class ServiceAutoReplyCallback
    implements RequestCallback
{
    final ServiceActivity activity;

    public ServiceAutoReplyCallback(ServiceActivity serviceactivity)
    {
        activity = serviceactivity;
    }

    @Override
    public final void onRequestComplete(NetworkResponse networkresponse)
    {
        if(networkresponse != null && (networkresponse instanceof AutoReplyObject))
            ServiceActivity.setAutoReplyObject(activity, (AutoReplyObject)networkresponse);
        // This test reads the stored object, not the new response. So a null or other-type
        // response can still add a welcome message built from an object stored earlier.
        if(ServiceActivity.getAutoReplyObject(activity) != null && ServiceActivity.getAutoReplyObject(activity).getResult() == 0)
        {
            activity.welcomeMessage = new FeedbackMessage();
            activity.welcomeMessage.setAutoResponse(true);
            activity.welcomeMessage.setCreateTime(ServiceActivity.getDateFormat(activity).format(new Date()));
            activity.welcomeMessage.setAutoResponseQuestions(ServiceActivity.getAutoReplyObject(activity).getAutoreply());
            activity.welcomeMessage.setFloatMessage(ServiceActivity.getAutoReplyObject(activity).getFloatMessage());
            ServiceActivity.getMessages(activity).add(activity.welcomeMessage);
            ServiceActivity.getMessageAdapter(activity).notifyDataSetChanged();
            if(ServiceActivity.getAutoReplyObject(activity).getIfOnline() == 1)
                ServiceActivity.getContentEdit(activity).setHint("\u8BF7\u8F93\u5165\u60A8\u7684\u610F\u89C1");
            else
                ServiceActivity.getContentEdit(activity).setHint("\u5BA2\u670D\u4E0B\u73ED\u5566,\u8BF7\u7559\u8A00");
            ServiceActivity.requestScrollToBottom(activity);
        }
    }
}
