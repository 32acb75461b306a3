/*
 * Handles a click on the version dialog by opening the response's wap URL through an ACTION_VIEW
 * intent on the dialog's activity, then closing that activity. An empty URL makes the click do
 * nothing.
 */
package unnamed;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.netease.movie.requests.CheckVersionRequest;

final class VersionDialogClickListener implements DialogInterface.OnClickListener {
    final VersionUpdateDialog host;
    final CheckVersionRequest.VersionCheckResponse response;

    VersionDialogClickListener(VersionUpdateDialog dialog, CheckVersionRequest.VersionCheckResponse versionCheckResponse) {
        this.host = dialog;
        this.response = versionCheckResponse;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        if (!StringUtils.isEmpty(this.response.getWapUrl())) {
            Uri uri = Uri.parse(this.response.getWapUrl());
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            try {
                this.host.activity.startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Reached even when no app can open the URL, since a failure to start is only logged.
            this.host.activity.finish();
        }
    }
}
