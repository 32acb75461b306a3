/*
 * Retries loading the promotion page on click: the activity's web view is first blanked with
 * clearView and then reloads its current page.
 */
package unnamed;

import android.view.View;

import com.netease.movie.activities.AppPromteActivity;

public final class AppPromoteRetryListener
    implements android.view.View.OnClickListener
{

    final AppPromteActivity activity;

    public AppPromoteRetryListener(AppPromteActivity apppromteactivity)
    {
        activity = apppromteactivity;
    }

    public final void onClick(View view)
    {
        activity.getWebView().clearView();
        activity.getWebView().reload();
    }
}
