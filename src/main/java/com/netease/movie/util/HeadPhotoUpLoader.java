/*
 * Uploads a new head photo, showing a loading dialog while UploadHeaderRequest runs. On success it
 * stores the returned URL in the user info and notifies the listener. type decides whether a
 * success toast is shown, while a failure toast is shown in either mode.
 */
package com.netease.movie.util;

import android.content.Context;
import android.graphics.Bitmap;

import unnamed.NetworkResponse;
import unnamed.RequestCallback;
import com.netease.movie.context.AppContext;
import com.netease.movie.requests.UploadHeaderRequest;
import com.netease.movie.view.LoadingDialog;

import java.io.File;

public class HeadPhotoUpLoader {
	public static final int TYPE_EDIT = 0;
	public static final int TYPE_SYNC = 1;

	private Context context;
	private LoadingDialog dialog;
	private HeadPhotoUpFinishListener l;
	public int type = TYPE_EDIT;

	public HeadPhotoUpLoader(Context context) {
		this.context = context;
	}

	private void showLoading() {
		// The dialog is built once per loader and reused for later uploads.
		if (dialog == null) {

			dialog = new LoadingDialog(context, false, null);
			dialog.setMessage("正在上传头像...");
		}
		dialog.show();
	}

	private void hideLoading() {
		if (dialog != null) {
			// Exceptions from dispose are swallowed so the response handling below still runs.
			try {
				dialog.dispose();
			} catch (Exception e) {
			}
		}
	}

	public void setUpLoadFinishListener(HeadPhotoUpFinishListener l) {
		this.l = l;
	}

	public interface HeadPhotoUpFinishListener {
		public void onUploadFinish(Bitmap bitmap,File file);
	}

	public void uploadHeader(final Bitmap bitmap, final File file) {
		showLoading();
		UploadHeaderRequest request = new UploadHeaderRequest(file);
		request.StartRequest(new RequestCallback() {

			@Override
			public void onRequestComplete(NetworkResponse response) {
				hideLoading();
				// Success needs both the success flag and the expected response class; anything
				// else counts as failure.
				if (response.isSuccess()
						&& response instanceof UploadHeaderRequest.UploadHeaderResponse) {
					UploadHeaderRequest.UploadHeaderResponse res = (UploadHeaderRequest.UploadHeaderResponse) response;
					String url = res.getHeadUrl();
					// A null URL leaves the stored head URL unchanged, but the listener is still
					// notified.
					if (url != null) {
						AppContext.getInstance().getUserInfo().setHeadUrl(url);
					}
					if (l != null) {
						l.onUploadFinish(bitmap, file);
					}
					if(type == TYPE_EDIT){
						AlertMessage.show(context, "修改成功");
					}
				} else {
					AlertMessage.show(context, "修改失败");
				}

			}
		});
	}

}
