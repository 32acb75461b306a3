/*
 * Button handler for customer-service dialogs. Its onClick body is empty, so a click runs no code
 * of its own.
 */
package unnamed;

import android.content.DialogInterface;

import com.netease.movie.activities.ServiceActivity;

public final class ServiceNoopClickListener
    implements DialogInterface.OnClickListener
{
    final ServiceActivity activity;

    public ServiceNoopClickListener(ServiceActivity serviceactivity)
    {
        activity = serviceactivity;
    }

    @Override
    public final void onClick(DialogInterface dialoginterface, int i)
    {
    }
}
