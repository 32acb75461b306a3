/*
 * Crash report screen. It builds a text report from device build fields plus the "stacktrace"
 * intent extra, and shows it under an apology line in a scrollable TextView with clicks disabled.
 * The send button passes that same report and the app version to EmailReportListener; the cancel
 * button gets BugReportFinishClickListener.
 */
package com.common.log;

import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.text.method.ScrollingMovementMethod;
import android.widget.TextView;

import com.netease.movie.R;

import unnamed.EmailReportListener;
import unnamed.BugReportFinishClickListener;
import unnamed.VersionUtil;

public class BugReportActivity extends Activity {
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.bug_report_view);
		TextView reportView = (TextView) findViewById(R.id.report_text);
		reportView.setMovementMethod(ScrollingMovementMethod.getInstance());
		reportView.setClickable(false);
		reportView.setLongClickable(false);
		StringBuilder report = new StringBuilder();
		StringBuilder deviceInfo = new StringBuilder();
		deviceInfo.append("Model:").append(Build.MODEL).append("\n");
		deviceInfo.append("Device:").append(Build.DEVICE).append("\n");
		deviceInfo.append("Product:").append(Build.PRODUCT).append("\n");
		deviceInfo.append("Manufacturer:").append(Build.MANUFACTURER).append("\n");
		deviceInfo.append("Version:").append(Build.VERSION.RELEASE).append("\n");
		report.append(deviceInfo.toString());
		// If the extra is missing, StringBuilder appends the text "null" here.
		report.append(getIntent().getStringExtra("stacktrace"));
		String version = VersionUtil.getAppVersion(this);
		// Label and version are joined with no separator, so label "App" and version "1.0" give
		// "App1.0".
		reportView.append(getApplicationInfo().loadLabel(getPackageManager()) + version + " has been crached, sorry. \n");
		reportView.append(report);
		// The same StringBuilder instance goes to the listener, so the text sent matches the text
		// displayed.
		findViewById(R.id.send_report).setOnClickListener(new EmailReportListener(this, report, version));
		findViewById(R.id.cancel_report).setOnClickListener(new BugReportFinishClickListener(this));
	}
}
