/*
 * Reports a plugin download to the dialog built by PluginDownloadClickListener. Progress moves the
 * bar and, in steps of more than five points, updates the percentage text. The end result
 * dismisses the dialog, shows a toast and clears the request handle stored on the activity.
 */
package unnamed;

import android.widget.Toast;

import com.netease.movie.R;
import com.netease.movie.activities.PluginTranslucentActivity;

import org.elteria.apkplug.service.AsyncEventListener;

final class DownloadEventListener implements AsyncEventListener {
    final PluginDownloadClickListener owner;

    DownloadEventListener(PluginDownloadClickListener owner) {
        this.owner = owner;
    }

    @Override
    public final void onProgress(int current, int total) {
        // This check comes before the division, so a zero total with zero current ends here
        // instead of dividing by zero, and a complete download switches the hint to the install
        // step.
        if (current == total) {
            this.owner.hintTextView.setText(R.string.installing);
            return;
        }
        int progress = (current * 100) / total;
        this.owner.progressBar.setProgress(progress);
        // The activity's result code holds the last percentage shown. With 8 shown and 15 now,
        // 15-8=7 exceeds 5, so the text updates and 15 is stored; 12 would leave both unchanged.
        if (progress - PluginTranslucentActivity.getResultCode() > 5) {
            this.owner.hintTextView.setText(String.format(this.owner.activity.getString(R.string.download_percent), new Object[]{this.owner.pluginId, Integer.valueOf(progress)}));
            PluginTranslucentActivity.setResultCode(progress);
        }
    }

    @Override
    public final void onFinish(int status) {
        // The dialog is gone once the screen was destroyed during the download.
        if (PluginTranslucentActivity.getDialog() != null) {
            PluginTranslucentActivity.getDialog().dismiss();
        }
        // Any status other than these four shows no toast.
        if (status == -3) {
            Toast.makeText(this.owner.activity, R.string.download_cancel, Toast.LENGTH_SHORT).show();
        } else if (status == 1) {
            Toast.makeText(this.owner.activity, R.string.install_success, Toast.LENGTH_SHORT).show();
        } else if (status == -1) {
            Toast.makeText(this.owner.activity, R.string.dowload_error, Toast.LENGTH_SHORT).show();
        } else if (status == -2) {
            Toast.makeText(this.owner.activity, R.string.install_error, Toast.LENGTH_SHORT).show();
        }
        // The handle is cleared after every status, ending the activity's link to this download.
        PluginTranslucentActivity.setRequestHandle(null);
    }
}
