/*
 * Picasso transformation that scales a bitmap evenly so its width equals the screen width minus
 * the padding on both sides. It also sets the target view's layout height to the scaled height, so
 * the view matches the image's aspect ratio.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.view.View;

import com.squareup.picasso.Transformation;

/**
 * 按屏幕宽度缩放图片，并相应调整视图高度
 */
public final class SquareScaleTransformation implements Transformation {

    private Context context;
    private int padding;
    private View view;

    /**
     * SquareScaleTransformation构造方法
     *
     * @param context 上下文
     * @param padding 填补距离
     * @param view    要修改的视图
     */
    public SquareScaleTransformation(Context context, int padding, View view) {
        this.context = context;
        this.padding = padding;
        this.view = view;
    }

    @Override
    public Bitmap transform(Bitmap source) {
        // Example: with a 1080px screen and padding 30, the target width is 1020; a 510×300 source
        // gets scale 2.0 and a view height of 600.
        int targetWidth = context.getResources().getDisplayMetrics().widthPixels - padding * 2;
        int width = source.getWidth();
        int height = source.getHeight();
        float scale = (float) targetWidth / width;
        Matrix matrix = new Matrix();
        matrix.postScale(scale, scale);
        if (view != null) {
            // Picasso transforms on a worker thread, so the write and the new layout are posted
            // to the view's thread.
            final int viewHeight = (int) (height * scale);
            view.post(new Runnable() {
                @Override
                public void run() {
                    view.getLayoutParams().height = viewHeight;
                    view.requestLayout();
                }
            });
        }
        // The scaling is done by createBitmap with the matrix. Picasso requires the input to be
        // recycled when a different bitmap is returned, which is why the source is recycled only
        // in that case.
        Bitmap result = Bitmap.createBitmap(source, 0, 0, width, height, matrix, true);
        if (result != source) {
            source.recycle();
        }
        return result;
    }

    @Override
    public String key() {
        // The key includes the view and context hashes, so a cached result for one view is not
        // reused for another view whose height also has to be set.
        return "square()" + (view != null ? view.hashCode() : 0) + context.hashCode();
    }
}
