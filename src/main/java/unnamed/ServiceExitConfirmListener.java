/*
 * Positive button of the exit-confirmation dialog raised by ServiceExitOnClickListener. It hides
 * the soft keyboard from the activity's window, then finishes the activity.
 */
package unnamed;

import android.content.Context;
import android.content.DialogInterface;
import android.view.inputmethod.InputMethodManager;

final class ServiceExitConfirmListener
    implements android.content.DialogInterface.OnClickListener
{
    final ServiceExitOnClickListener owner;

    ServiceExitConfirmListener(ServiceExitOnClickListener serviceexitonclicklistener)
    {
        owner = serviceexitonclicklistener;
    }

    @Override
    public final void onClick(DialogInterface dialoginterface, int i)
    {
        InputMethodManager inputmethodmanager = (InputMethodManager)owner.activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // When the input manager is null, only the finish runs.
        if(inputmethodmanager != null)
            inputmethodmanager.hideSoftInputFromWindow(owner.activity.getWindow().getDecorView().getWindowToken(), 0);
        owner.activity.finish();
    }
}
