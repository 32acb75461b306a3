/*
 * Records the result of an image upload. On success the message gets status 2 and a fresh create
 * time, and its old stored row is removed. On failure it gets status 1. Either way the upload
 * progress is set to 100, the message is saved and the list refreshes.
 */
package unnamed;

import com.netease.movie.db.FeedbackMessageStore;

import com.netease.movie.activities.ServiceActivity;
import com.netease.movie.document.FeedbackMessage;

import java.util.Date;

public final class ServiceImageSendCallback
    implements RequestCallback
{
    final ServiceActivity activity;
    final FeedbackMessage message;

    public ServiceImageSendCallback(ServiceActivity serviceactivity, FeedbackMessage feedbackmessage)
    {
        activity = serviceactivity;
        message = feedbackmessage;
    }

    @Override
    public final void onRequestComplete(NetworkResponse networkresponse)
    {
        if(networkresponse.isSuccess())
        {
            message.setSendStatus(2);
            message.setCreateTime(ServiceActivity.getDateFormat(activity).format(new Date()));
            // Unlike the text-message callback, this one keeps the id, so insertOrUpdate writes
            // the message back under the same id.
            FeedbackMessageStore.getInstance().deleteItem(message.getMsgId());
        } else
        {
            message.setSendStatus(1);
        }
        message.setUpload(100);
        FeedbackMessageStore.getInstance().insertOrUpdate(message);
        ServiceActivity.getMessageAdapter(activity).notifyDataSetChanged();
    }
}
