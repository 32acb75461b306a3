/*
 * Callback that receives the new head image bitmap once an upload succeeds.
 */
package unnamed;

import android.graphics.Bitmap;

public interface HeadImageListener {
	void onHeadChanged(Bitmap bitmap);
}
