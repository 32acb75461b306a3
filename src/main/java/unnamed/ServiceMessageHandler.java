/*
 * Handler bound to the looper of the thread that creates it. Message what 1 starts a poll for new
 * messages, and any other code is ignored. ServiceMessagePollCallback posts what 1 again after
 * each poll, which keeps the polling going.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import com.netease.movie.activities.ServiceActivity;

public final class ServiceMessageHandler extends Handler
{
    final ServiceActivity activity;

    public ServiceMessageHandler(ServiceActivity serviceactivity)
    {
        activity = serviceactivity;
    }

    @Override
    public final void handleMessage(Message message)
    {
        switch(message.what)
        {
        default:
            return;

        case 1:
            ServiceActivity.pollNewMessages(activity);
            break;
        }
    }
}
