package unnamed;

import android.view.View;

import com.common.log.BugReportActivity;

public final class FinishClickListener2 implements View.OnClickListener {

    final BugReportActivity activity;

    public FinishClickListener2(BugReportActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
