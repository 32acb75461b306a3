/*
 * Image-load callback target that applies a loaded resource id as a background, preferring the
 * host's own view and falling back to the container passed in. The bitmap callbacks are empty, so
 * only onResource changes anything.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.ViewGroup;

import com.squareup.picasso.Picasso;

final class ViewBackgroundTarget extends ImageTarget
{
    final ViewGroup container;
    final ComponentHost owner;

    ViewBackgroundTarget(ComponentHost host, ViewGroup container)
    {
        this.owner = host;
        this.container = container;
    }

    @Override
    public final void onBitmapFailed(Drawable paramDrawable)
    {
    }

    @Override
    public final void onBitmapLoaded(Bitmap paramBitmap, Picasso.LoadedFrom paramLoadedFrom)
    {
    }

    @Override
    public final void onPrepareLoad(Drawable paramDrawable)
    {
    }

    @Override
    public final void onResource(int paramInt)
    {
        // owner.view is read when the callback fires, not at construction, so a host view set
        // after the load started still receives the background. The container is used only when
        // that view is null.
        if (this.owner.view != null)
        {
            this.owner.view.setBackgroundResource(paramInt);
            return;
        }
        this.container.setBackgroundResource(paramInt);
    }
}
