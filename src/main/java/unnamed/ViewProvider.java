/*
 * Abstract supplier of a single View for subclasses to provide.
 */
package unnamed;

import android.view.View;

public abstract class ViewProvider {
	public abstract View getView();
}
