/*
 * Finishes a head image upload that HeadUploader started. It closes the uploader's dialog, records
 * the new head URL and notifies the uploader's listener. Whether a toast is shown depends on the
 * result and on toastMode.
 */
package unnamed;

import android.graphics.Bitmap;

import com.netease.movie.requests.UploadHeaderRequest;

import java.io.File;

final class HeadUploadCallback implements RequestCallback {
	HeadUploadCallback(HeadUploader outer, Bitmap resizedBitmap, File f) {
		this.uploader = outer;
		this.bitmap = resizedBitmap;
		this.file = f;
	}

	final HeadUploader uploader;

	final Bitmap bitmap;

	final File file;

	@Override
	public final void onRequestComplete(NetworkResponse result) {
		// The dialog is disposed before the result is checked, so it also closes on failure.
		if (this.uploader.loadingDialog != null) {
			try {
				this.uploader.loadingDialog.dispose();
			} catch (Exception e) {
			}
		}

		// A success flag alone is not enough; the response must also be an upload header response
		// before it is cast.
		if (result.isSuccess() && result instanceof UploadHeaderRequest.UploadHeaderResponse) {
			UploadHeaderRequest.UploadHeaderResponse heading = (UploadHeaderRequest.UploadHeaderResponse) result;
			String url = heading.getHeadUrl();
			if (url != null) {
				// The stored head URL is replaced only when the server returned one.
				MovieDataManager.getInstance().getUserInfo().setHeadUrl(url);
			}
			if (this.uploader.listener != null) {
				// The listener gets the local bitmap passed to the upload, not an image fetched
				// from the returned URL.
				this.uploader.listener.onHeadChanged(bitmap);
			}

			// A success toast shows only when toastMode is 0. The failure toast below shows
			// whatever toastMode is.
			if (this.uploader.toastMode == 0) {
				ToastUtil.showLongToast(this.uploader.context, "修改成功");
			}
		} else {
			ToastUtil.showLongToast(this.uploader.context, "修改失败");
		}
	}
}
