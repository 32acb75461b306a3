/*
 * Image-load callback target that applies a loaded resource id as the background of a button
 * element's button. The three bitmap callbacks are empty, so only the resource path has any
 * effect.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.squareup.picasso.Picasso;

final class ButtonBackgroundTarget extends ImageTarget
{
    final ButtonElement element;

    ButtonBackgroundTarget(ButtonElement paramButtonElement)
    {
        this.element = paramButtonElement;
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

    /**
     * Reads element.button at callback time. The element must still be bound, because reset sets
     * button to null.
     */
    @Override
    public final void onResource(int paramInt)
    {
        this.element.button.setBackgroundResource(paramInt);
    }
}
