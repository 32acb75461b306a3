/*
 * Receives upload progress for one image message, stores it on that message and asks the refresh
 * handler to redraw the list.
 */
package unnamed;

import android.os.Message;

import com.netease.movie.activities.ServiceActivity;
import com.netease.movie.document.FeedbackMessage;
import com.netease.movie.requests.FeedbackSendImgRequest;

public final class ServiceUploadProgressListener
    implements FeedbackSendImgRequest.upLoadImgProgressListener
{
    final ServiceActivity activity;
    final FeedbackMessage message;

    public ServiceUploadProgressListener(ServiceActivity serviceactivity, FeedbackMessage feedbackmessage)
    {
        activity = serviceactivity;
        message = feedbackmessage;
    }

    @Override
    public final void setProgress(int progress)
    {
        int oldProgress = message.upLoad;
        message.setUpload(progress);
        // A refresh is posted only when the value changes: progress 40 followed by 40 again posts
        // one message. Posting through the handler runs the redraw on the handler's thread.
        if(oldProgress != progress)
        {
            Message refreshMessage = new Message();
            refreshMessage.what = 1;
            activity.refreshHandler.sendMessage(refreshMessage);
        }
    }

    @Override
    public final void setProgressInvisible()
    {
    }
}
