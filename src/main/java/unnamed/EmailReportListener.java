package unnamed;

import android.content.Intent;
import android.view.View;

import com.common.log.BugReportActivity;

// Listener for email button on the bug report activity. Starts an e-mail app to send the report
// to developer(s), then closes the activity.
public final class EmailReportListener implements View.OnClickListener {

    final BugReportActivity activity;
    final StringBuilder builder;
    final String exceptionName;

    public EmailReportListener(BugReportActivity activity, StringBuilder builder, String exceptionName) {
        this.activity = activity;
        this.builder = builder;
        this.exceptionName = exceptionName;
    }

    @Override
    public void onClick(View v) {
        Intent emailIntent = new Intent(Intent.ACTION_SEND);
        emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{"crash-report@mailbox.example"});
        emailIntent.putExtra(Intent.EXTRA_TEXT,
                builder.toString());
        emailIntent.putExtra(Intent.EXTRA_SUBJECT, "Crash " + exceptionName
                + " exception report");
        emailIntent.setType("message/rfc822");
        activity.startActivity(emailIntent);
        activity.finish();
    }
}
