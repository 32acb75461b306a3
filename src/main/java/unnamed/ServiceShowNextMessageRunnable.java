/*
 * Reloads the message list using the first message as the anchor, or with no anchor when the list
 * is empty. It clears the activity's refreshing flag after the reload call returns.
 */
package unnamed;

import com.netease.movie.activities.ServiceActivity;

public final class ServiceShowNextMessageRunnable
    implements Runnable
{
    final ServiceActivity activity;

    public ServiceShowNextMessageRunnable(ServiceActivity serviceactivity)
    {
        activity = serviceactivity;
    }

    @Override
    public final void run()
    {
        if(ServiceActivity.getMessages(activity).size() > 0)
        {
            ServiceActivity.reloadMessages(activity, ServiceActivity.getMessages(activity).get(0));
        } else
        {
            ServiceActivity.reloadMessages(activity, null);
        }
        activity.refreshing = false;
    }
}
