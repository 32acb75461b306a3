/*
 * Runnable that moves the message list to its end by selecting the position equal to the list's
 * item count.
 */
package unnamed;

import com.netease.movie.activities.ServiceActivity;

public final class ServiceScrollToBottomRunnable
    implements Runnable
{
    final ServiceActivity activity;

    public ServiceScrollToBottomRunnable(ServiceActivity serviceactivity)
    {
        activity = serviceactivity;
    }

    @Override
    public final void run()
    {
        ServiceActivity.getMessageList(activity).setSelection(ServiceActivity.getMessageList(activity).getCount());
    }
}
