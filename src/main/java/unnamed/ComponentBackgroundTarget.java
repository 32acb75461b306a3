/*
 * Image-load callback target that sets a loaded resource id as the background of the container
 * view given at construction. The bitmap callbacks are empty, so only onResource has an effect.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.ViewGroup;

final class ComponentBackgroundTarget extends ImageTarget
{
	final ViewGroup container;
	final ComponentElement owner;

	ComponentBackgroundTarget(ComponentElement componentelement,
			ViewGroup viewgroup)
	{
		this.owner = componentelement;
		this.container = viewgroup;
	}

	@Override
	public final void onBitmapFailed(Drawable drawable)
	{
	}

	@Override
	public final void onBitmapLoaded(Bitmap bitmap,
			com.squareup.picasso.Picasso.LoadedFrom loadedfrom)
	{
	}

	@Override
	public final void onPrepareLoad(Drawable drawable)
	{
	}

	@Override
	public final void onResource(int i)
	{
		this.container.setBackgroundResource(i);
	}
}
