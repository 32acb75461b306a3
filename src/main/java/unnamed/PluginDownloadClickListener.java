/*
 * Starts the remote install of a plugin bundle when the download button is pressed. It switches
 * the dialog into a download state and resets the shared last-shown percentage that
 * DownloadEventListener reads. It also stores the returned request handle on the activity, so the
 * install can be cancelled; DownloadEventListener clears the handle when the install ends.
 */
package unnamed;

import android.app.Activity;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.netease.movie.R;
import com.netease.movie.activities.PluginTranslucentActivity;

import org.elteria.apkplug.framework.Bundle;
import org.elteria.apkplug.service.BundleManagerService;

public final class PluginDownloadClickListener implements View.OnClickListener {
    final PluginTranslucentActivity translucentActivity;
    final Activity activity;
    final Button cancelButton;
    final TextView hintTextView;
    final String pluginId;
    final ProgressBar progressBar;
    final Bundle bundle;
    final BundleManagerService bundleManagerService;

    public PluginDownloadClickListener(PluginTranslucentActivity translucentActivity, ProgressBar progressBar, Button cancelButton, TextView hintTextView, BundleManagerService bundleManagerService, Bundle bundle, Activity activity, String pluginId) {
        this.translucentActivity = translucentActivity;
        this.progressBar = progressBar;
        this.cancelButton = cancelButton;
        this.hintTextView = hintTextView;
        this.bundleManagerService = bundleManagerService;
        this.bundle = bundle;
        this.activity = activity;
        this.pluginId = pluginId;
    }

    @Override
    public final void onClick(View v) {
        this.progressBar.setVisibility(View.VISIBLE);
        this.progressBar.setProgress(1);
        // Resetting to 0 means the first progress report above 5 percent updates the text.
        PluginTranslucentActivity.setResultCode(0);
        this.cancelButton.setVisibility(View.GONE);
        // The dialog cannot be cancelled while the download runs, so pressing back or touching
        // outside it does not close it.
        PluginTranslucentActivity.getDialog().setCancelable(false);
        this.hintTextView.setText(R.string.pre_download);
        PluginTranslucentActivity.setRequestHandle(this.bundleManagerService.installRemoteBundlePackage(this.bundle, new DownloadEventListener(this)));
    }
}
