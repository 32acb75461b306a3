/*
 * Adapts a view for Universal Image Loader so that a loaded image, whether it arrives as a
 * drawable or a bitmap, becomes the view's background rather than its image content.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.nostra13.universalimageloader.core.imageaware.ViewAware;

/**
 * 文章图片处理类
 */
final class ArticleImageTarget extends ViewAware {

    final ArticleAdapter adapter;

    /**
     * ArticleImageTarget构造方法
     *
     * @param adapter 文章适配器
     * @param view    内容视图
     */
    ArticleImageTarget(ArticleAdapter adapter, View view) {
        super(view);
        this.adapter = adapter;
    }

    @Override
    protected void setImageDrawableInto(Drawable drawable, View view) {
        view.setBackgroundDrawable(drawable);
    }

    @Override
    protected void setImageBitmapInto(Bitmap bitmap, View view) {
        // The bitmap is wrapped with the context's Resources so the drawable is scaled for screen
        // density.
        view.setBackgroundDrawable(new BitmapDrawable(adapter.context.getResources(), bitmap));
    }

}
