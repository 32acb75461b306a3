/*
 * Called after each bind with a view whose tag holds its position.
 */
package unnamed;

import android.view.View;

public interface OnViewBoundListener {
	/**
	 * 视图重用
	 */
	public void onViewBound(View view);
}
