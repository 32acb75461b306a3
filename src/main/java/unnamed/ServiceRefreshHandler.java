/*
 * Handler that refreshes the message list adapter when it gets message what 1, which
 * ServiceUploadProgressListener sends when upload progress changes. Every message is also passed
 * on to the base handleMessage.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import com.netease.movie.activities.ServiceActivity;

public final class ServiceRefreshHandler extends Handler
{
    final ServiceActivity activity;

    public ServiceRefreshHandler(ServiceActivity serviceactivity)
    {
        activity = serviceactivity;
    }

    @Override
    public final void handleMessage(Message message)
    {
        switch(message.what)
        {
        default:
            break;

        case 1:
            ServiceActivity.getMessageAdapter(activity).notifyDataSetChanged();
            break;
        }
        super.handleMessage(message);
    }
}
