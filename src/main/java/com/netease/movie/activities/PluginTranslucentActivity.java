/*
 * Shows a yes/no dialog for the plugin package named in the starting intent, with the title,
 * message, size, URI and forceOpenActivity flag taken from the intent extras. If the plugin bundle
 * manager service is unavailable, the activity finishes without showing anything. Otherwise it
 * looks up that package's bundle info, builds the dialog from the plugin_dialog layout, and passes
 * this activity to the listeners for both buttons and for dismiss and cancel. The dialog, a
 * request handle and a result code live in static fields that other code reaches through the
 * static accessors, so they are shared across instances.
 */
package com.netease.movie.activities;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.loopj.android.http.RequestHandle;
import com.netease.movie.R;
import com.netease.movie.plugin.impl.PluginUtils;
import com.netease.movie.view.CustomAlertDialog;

import org.elteria.apkplug.service.BundleManagerService;

import unnamed.PluginOpenClickListener;
import unnamed.PluginDownloadClickListener;
import unnamed.DismissFinishListener;
import unnamed.CancelFinishListener;
import unnamed.StringUtils;

public class PluginTranslucentActivity extends Activity {
    /**
     * Shared by all instances; this class only stores and returns it through the two static
     * accessors.
     */
    private static RequestHandle requestHandle;
    private static Dialog dialog;
    /**
     * Static and starting at 0, so a value set by one use carries over to the next until it is set
     * again.
     */
    private static int resultCode = 0;
    /**
     * The dialog this instance created; onDestroy compares it with the static field to learn
     * whether a newer instance has replaced it since.
     */
    private Dialog ownDialog;

    /**
     * Returns its argument so a caller can assign the code and use it in the same expression.
     */
    public static int setResultCode(int resulteCode) {
        PluginTranslucentActivity.resultCode = resulteCode;
        return resulteCode;
    }

    public static RequestHandle getRequestHandle() {
        return requestHandle;
    }

    public static RequestHandle setRequestHandle(RequestHandle requestHandle) {
        PluginTranslucentActivity.requestHandle = requestHandle;
        return requestHandle;
    }

    public static Dialog getDialog() {
        return dialog;
    }

    public static int getResultCode() {
        return resultCode;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before any content is attached; the visible UI is the dialog, so the activity
        // itself gets no title bar.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        Intent startIntent = getIntent();
        final String packageName = startIntent.getStringExtra("packageName");
        // Defaults to true when the extra is absent.
        final boolean forceOpenActivity = startIntent.getBooleanExtra("forceOpenActivity", true);
        final String title = startIntent.getStringExtra("title");
        final String content = startIntent.getStringExtra("content");
        final String fileSize = startIntent.getStringExtra("size");

        // Stays null when the "uri" extra is missing or empty, and that null is what the open
        // listener receives.
        Uri uri = null;
        if (!StringUtils.isEmpty(startIntent.getStringExtra("uri"))) {
            uri = Uri.parse(startIntent.getStringExtra("uri"));
        }
        BundleManagerService bundleManagerService = PluginUtils.getBundleManagerService();
        if (bundleManagerService == null) {
            // No dialog is built on this path, so the static dialog keeps whatever an earlier
            // instance left there.
            finish();
        } else {
            final org.elteria.apkplug.framework.Bundle bundle = bundleManagerService.getBundleInfo(packageName);
            View contentView = View.inflate(this, R.layout.plugin_dialog, null);
            View titlePanel = contentView.findViewById(R.id.title_panel);
            TextView customTitle = (TextView) titlePanel.findViewById(R.id.title);
            TextView message = (TextView) contentView.findViewById(R.id.textView1);
            final ProgressBar progressBar = (ProgressBar) contentView.findViewById(R.id.progressBar1);
            // Hidden until used; a max of 100 means progress is set as a percentage, e.g. 40 fills
            // 40% of the bar.
            progressBar.setVisibility(View.GONE);
            progressBar.setMax(100);
            message.setText(content);
            // The title panel appears only for a non-empty title; null or "" hides it.
            if (!StringUtils.isEmpty(title)) {
                titlePanel.setVisibility(View.VISIBLE);
                customTitle.setText(title);
            } else {
                titlePanel.setVisibility(View.GONE);
            }
            // Stored in both fields so getDialog works for outside code while onDestroy can still
            // recognise its own dialog.
            dialog = ownDialog = new CustomAlertDialog.Builder(this).setView(contentView).create();

            dialog.setContentView(contentView);

            Button yesButton = (Button) contentView.findViewById(R.id.positiveButton);
            final Button noButton = (Button) contentView.findViewById(R.id.negativeButton);
            // The no button is handed to both listeners, so the open listener can also reach it.
            yesButton.setOnClickListener(new PluginOpenClickListener(PluginTranslucentActivity.this, noButton, forceOpenActivity, uri, packageName));
            noButton.setOnClickListener(new PluginDownloadClickListener(PluginTranslucentActivity.this, progressBar, noButton,
                    message, bundleManagerService, bundle, PluginTranslucentActivity.this, fileSize));
            // Both dismissing and cancelling the dialog go to listeners that hold this activity.
            dialog.setOnDismissListener(new DismissFinishListener(PluginTranslucentActivity.this));
            dialog.setOnCancelListener(new CancelFinishListener(PluginTranslucentActivity.this));
            dialog.show();
        }
    }

    @Override
    protected void onDestroy() {
        // The identity check stops an older instance being destroyed from clearing a dialog that a
        // newer instance has since stored.
        if (ownDialog != null && dialog == ownDialog) {
            dialog = null;
        }
        ownDialog = null;
        super.onDestroy();
    }
}
