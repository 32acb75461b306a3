/*
 * Uploads a user head image file with a loading dialog shown. HeadUploadCallback reads this
 * object's fields to close the dialog, notify listener and pick a toast. Set listener and
 * toastMode before calling uploadHead.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;

import com.netease.movie.requests.UploadHeaderRequest;
import com.netease.movie.view.LoadingDialog;

import java.io.File;

public final class HeadUploader {
	public HeadUploader(Context context) {
		this.context = context;
	}

	public int toastMode = 0;

	Context context;

	LoadingDialog loadingDialog;

	public HeadImageListener listener;

	/**
	 * The dialog is created once and reused on later uploads. It is shown before the request
	 * starts, and the callback disposes it.
	 */
	public final void uploadHead(final Bitmap bitmap, File file) {
		if (loadingDialog == null) {
			loadingDialog = new LoadingDialog(context, false, null);
			loadingDialog.setMessage("正在上传头像...");
		}
		loadingDialog.show();

		UploadHeaderRequest request = new UploadHeaderRequest(file);
		request.StartRequest(new HeadUploadCallback(this, bitmap, file));
	}
}
