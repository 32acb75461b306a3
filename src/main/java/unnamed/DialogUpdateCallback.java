/*
 * Turns a version-check response into what the user sees: an optional update dialog, a forced
 * update dialog, or a no-new-version toast, as chosen by VersionUpdateDialog.checkVersion. Both
 * dialogs build their message from the version string plus the numbered notes from
 * formatUpdateDescription. Button listeners receive the shared VersionUpdateDialog, so downloads
 * and exits act on its activity and notification state.
 */
package unnamed;

import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import com.netease.movie.R;
import com.netease.movie.requests.CheckVersionRequest;
import com.netease.movie.view.CustomAlertDialog;

final class DialogUpdateCallback implements VersionUpdateCallback {
    final VersionUpdateDialog owner;
    final CheckVersionRequest.VersionCheckResponse response;

    DialogUpdateCallback(VersionUpdateDialog owner, CheckVersionRequest.VersionCheckResponse response) {
        this.owner = owner;
        this.response = response;
    }

    @Override
    public final void showUpdateDialog() {
        String msgText = owner.getString(R.string.find_new_build) + response.getVersion();
        String versionDesc = VersionUpdateDialog.formatUpdateDescription(response);
        // Notes go on a new line only when present, so an empty description leaves just the
        // heading and the version.
        if (!StringUtils.isEmpty(versionDesc))
            msgText += ("\n" + versionDesc);

        Dialog updateDialog = new Dialog(owner.activity, R.style.updateDialog);
        updateDialog.setContentView(R.layout.update_dialog);
        // Not cancelable, so the back key cannot close it and only the two buttons can.
        updateDialog.setCancelable(false);
        TextView msg = (TextView) updateDialog.findViewById(R.id.message);
        msg.setText(msgText);

        View cancel = updateDialog.findViewById(R.id.btn_cancel);
        cancel.setOnClickListener(new UpdateDialogDismissListener(owner, updateDialog));

        TextView confirm = (TextView) updateDialog.findViewById(R.id.btn_confirm);
        // With in-app updates on, confirm starts the download; otherwise it only closes the dialog
        // and is relabelled OK.
        if (owner.inAppUpdateEnabled)
            confirm.setOnClickListener(new DownloadClickListener(owner, response, updateDialog));
        else {
            confirm.setOnClickListener(new OkClickListener(owner, updateDialog));
            confirm.setText(R.string.ok);
        }

        // Any exception from show is swallowed, so a failed display never reaches the caller.
        try {
            updateDialog.show();
        } catch (Exception ignored) {
        }
    }

    @Override
    public final void showNoNewVersionToast() {
        ToastUtil.showLongToast(owner.activity, owner.getString(R.string.no_new_version));
    }

    @Override
    public final void showForceUpdateDialog() {
        String newMessage = owner.getString(R.string.force_update_hint) + "\n";
        newMessage += owner.getString(R.string.new_version) + response.getVersion();
        String versionDesc = VersionUpdateDialog.formatUpdateDescription(response);
        if (!StringUtils.isEmpty(versionDesc))
            newMessage += ("\n" + versionDesc);

        // Not cancelable, so the user must pick download or cancel, and cancel finishes the
        // activity.
        Dialog newVersionDialog = new CustomAlertDialog.Builder(owner.activity)
                .setTitle(R.string.check_ver)
                .setMessage(newMessage)
                .setPositiveButton(owner.getString(R.string.download), new VersionDialogClickListener(owner, response))
                .setNegativeButton(R.string.cancel, new ExitClickListener(owner))
                .setCancelable(false)
                .create();
        try {
            newVersionDialog.show();
        } catch (Exception ignored) {
        }
    }
}
