/*
 * Image callback that saves a received still to the device media store through the given
 * ContentResolver and reports the outcome with a long toast.
 */
package unnamed;

import android.content.ContentResolver;
import android.graphics.Bitmap;
import android.provider.MediaStore;

import com.netease.movie.activities.StillDetailActivity;

public final class SaveStillImageListener
    implements ImageCallback {

    final StillDetailActivity activity;
    final ContentResolver resolver;

    public SaveStillImageListener(StillDetailActivity activity, ContentResolver resolver)
    {
        this.activity = activity;
        this.resolver = resolver;
    }

    /**
     * Progress updates are ignored; only the finished bitmap is used.
     */
    public final void onProgress(int i)
    {
    }

    public final void onRecievedImage(Bitmap bitmap)
    {
        // A null or recycled bitmap is skipped without any toast.
        if(bitmap != null && !bitmap.isRecycled())
        {
            // Any exception from insertImage shows the failure toast and returns before the
            // success toast.
            try
            {
                MediaStore.Images.Media.insertImage(resolver, bitmap, "海报", "星幕海报");
            }
            catch(Exception exception)
            {
                ToastUtil.showLongToast(activity, "保存失败");
                return;
            }
            ToastUtil.showLongToast(activity, "已保存到相册");
        }
        return;
    }
}
