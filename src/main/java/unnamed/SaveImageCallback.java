/*
 * Receives a loaded bitmap and saves it to the device's image gallery through MediaStore, telling
 * the user by toast how saving went.
 */
package unnamed;

import android.content.ContentResolver;
import android.graphics.Bitmap;
import android.provider.MediaStore;

import com.netease.movie.activities.MachineListActivity;

public final class SaveImageCallback implements ImageCallback {
	
	final MachineListActivity activity;
	final ContentResolver resolver;

	public SaveImageCallback(MachineListActivity activity, ContentResolver resolver) {
		this.activity = activity;
		this.resolver = resolver;
	}

	@Override
	public final void onRecievedImage(Bitmap image) {
		// A null or recycled bitmap is skipped silently, with no toast.
		if (image != null && !image.isRecycled()) {
            try {
                MediaStore.Images.Media.insertImage(resolver, image, "取票机",
                            "示例影院取票机图片");
            } catch (Exception e) {
                ToastUtil.showLongToast(activity, "保存失败");
                // Returning here keeps the success toast from also showing.
                return;
            }
            ToastUtil.showLongToast(activity, "已保存到相册");
        }
	}

	@Override
	public final void onProgress(int progress) {
	}
}
