/*
 * Button handler that finishes the customer-service activity on click. Unlike the exit listeners,
 * it does not hide the keyboard first.
 */
package unnamed;

import android.content.DialogInterface;

import com.netease.movie.activities.ServiceActivity;

public final class ServiceExitClickListener
    implements DialogInterface.OnClickListener
{
    final ServiceActivity activity;

    public ServiceExitClickListener(ServiceActivity serviceactivity)
    {
        activity = serviceactivity;
    }

    @Override
    public final void onClick(DialogInterface dialoginterface, int i)
    {
        activity.finish();
    }
}
