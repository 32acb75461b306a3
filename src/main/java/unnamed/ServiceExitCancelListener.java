/*
 * Negative button of the exit-confirmation dialog. Its onClick is empty, so the activity is not
 * finished.
 */
package unnamed;

import android.content.DialogInterface;

final class ServiceExitCancelListener
    implements android.content.DialogInterface.OnClickListener
{
    final ServiceExitOnClickListener owner;

    ServiceExitCancelListener(ServiceExitOnClickListener serviceexitonclicklistener)
    {
        owner = serviceexitonclicklistener;
    }

    @Override
    public final void onClick(DialogInterface dialoginterface, int i)
    {
    }
}
