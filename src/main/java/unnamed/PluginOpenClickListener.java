/*
 * Handles the dialog's main button: it cancels a running plugin install or opens the plugin by URI
 * or by id, and in every case it then dismisses the dialog.
 */
package unnamed;

import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.netease.movie.activities.PluginTranslucentActivity;
import com.netease.movie.plugin.impl.PluginUtils;

public final class PluginOpenClickListener implements View.OnClickListener {
    final PluginTranslucentActivity activity;
    final Button button;
    final boolean usePlugin;
    final Uri uri;
    final String pluginId;

    public PluginOpenClickListener(PluginTranslucentActivity activity, Button button, boolean usePlugin, Uri uri, String pluginId) {
        this.activity = activity;
        this.button = button;
        this.usePlugin = usePlugin;
        this.uri = uri;
        this.pluginId = pluginId;
    }

    @Override
    public final void onClick(View v) {
        // The download listener hides the button once an install starts, so a
        // click in that state cancels the install.
        if (this.button.getVisibility() == View.GONE) {
            PluginTranslucentActivity.getRequestHandle().cancel(true);
        } else if (this.usePlugin) {
            // With a URI, the plugin opens through the UI bus with isCheckPluginStatus set to
            // false; without one, it is started directly by its id. When usePlugin is false,
            // nothing is opened and only the dismiss below runs.
            if (this.uri != null) {
                Bundle args = new Bundle();
                args.putBoolean("isCheckPluginStatus", false);
                AppServices.getInstance().uiBusService.openUri(this.uri, args);
            } else {
                PluginUtils.startPlugin(this.pluginId, false);
            }
        }
        PluginTranslucentActivity.getDialog().dismiss();
    }
}
