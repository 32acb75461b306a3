/*
 * Exit button handler for the customer-service screen. It scans the activity's messages for one
 * with send status 0. If one is found, it shows a confirmation dialog: ServiceExitConfirmListener
 * handles the positive button and ServiceExitCancelListener the negative one. If none is found, it
 * hides the keyboard and finishes at once.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.netease.movie.activities.ServiceActivity;
import com.netease.movie.document.FeedbackMessage;
import com.netease.movie.view.CustomAlertDialog.Builder;

import com.netease.movie.view.CustomAlertDialog;
import java.util.Iterator;

public final class ServiceExitOnClickListener
    implements android.view.View.OnClickListener
{
    final ServiceActivity activity;

    public ServiceExitOnClickListener(ServiceActivity serviceactivity)
    {
        activity = serviceactivity;
    }

    @Override
    public final void onClick(View view)
    {
        boolean sending = false;
        Iterator iterator = ServiceActivity.getMessages(activity).iterator();
        // an image that is still being sent would be lost on exit
        while(iterator.hasNext())
        {
            // The send callbacks set 1 on failure and 2 on success, so status 0 marks a message
            // whose request has not come back yet. The scan stops at the first such message.
            if(((FeedbackMessage)iterator.next()).getSendStatus() == 0)
            {
                sending = true;
                break;
            }
        }
        if(sending)
        {
            new CustomAlertDialog.Builder(activity)
                .setMessage("\u9000\u51FA\u5C06\u5BFC\u81F4\u6B63\u5728\u53D1\u9001\u7684\u56FE\u7247\u53D1\u9001\u5931\u8D25\uFF0C\u786E\u5B9A\u9000\u51FA\u5417?")
                .setPositiveButton("\u786E\u5B9A", new ServiceExitConfirmListener(this))
                .setNegativeButton("\u53D6\u6D88", new ServiceExitCancelListener(this))
                .create().show();
        } else
        {
            // The same keyboard hiding and finish as ServiceExitConfirmListener, done directly
            // when no message is still sending.
            InputMethodManager inputmethodmanager = (InputMethodManager)activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            if(inputmethodmanager != null)
                inputmethodmanager.hideSoftInputFromWindow(activity.getWindow().getDecorView().getWindowToken(), 0);
            activity.finish();
        }
    }
}
