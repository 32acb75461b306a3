/*
 * Static helpers that find a loading row among a list's current children and compute a view's
 * bounds on screen.
 */
package unnamed;

import android.graphics.Rect;
import android.view.View;
import android.widget.AbsListView;

import com.netease.movie.R;

public final class ViewUtils {
    /**
     * Scans only the child views laid out now, so a loading row scrolled out of the list isn't
     * found; an empty list returns false.
     */
    public static boolean hasLoadingItem(AbsListView container) {
        int childCount = container.getChildCount();
        boolean hasLoadingView = false;
        int j = 0;
        while (true) {
            if (j >= childCount) {
                break;
            } else if (container.getChildAt(j).getId() == R.id.loading_item) {
                hasLoadingView = true;
                break;
            } else {
                j++;
            }
        }
        return hasLoadingView;
    }

    public static Rect getScreenRect(View view) {
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        int left = location[0];
        int top = location[1];
        // A 100x40 view at (10, 20) gives Rect(10, 20, 110, 60).
        return new Rect(left, top, view.getWidth() + left, view.getHeight() + top);
    }
}
