/*
 * Click handler that finishes the bug report activity it was built with, closing that screen
 * whenever the view is clicked.
 */
package unnamed;

import android.view.View;

import com.common.log.BugReportActivity;

public final class BugReportFinishClickListener implements View.OnClickListener {

    final BugReportActivity activity;

    public BugReportFinishClickListener(BugReportActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
