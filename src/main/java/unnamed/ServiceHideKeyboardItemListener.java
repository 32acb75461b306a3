/*
 * Item click handler for the customer-service screen that only hides the soft keyboard. It uses
 * the decor view's window token, so the keyboard closes no matter which view holds focus. The
 * clicked position is ignored.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;

import com.netease.movie.activities.ServiceActivity;

public final class ServiceHideKeyboardItemListener
    implements AdapterView.OnItemClickListener
{
    final ServiceActivity activity;

    public ServiceHideKeyboardItemListener(ServiceActivity serviceactivity)
    {
        activity = serviceactivity;
    }

    @Override
    public final void onItemClick(AdapterView<?> adapterview, View view, int i, long l)
    {
        InputMethodManager inputmethodmanager = (InputMethodManager)activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // When the input manager is null, the click does nothing.
        if(inputmethodmanager != null)
            inputmethodmanager.hideSoftInputFromWindow(activity.getWindow().getDecorView().getWindowToken(), 0);
    }
}
