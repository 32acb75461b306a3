/*
 * Builds a screen-coordinate Rect for a view from its on-screen top-left corner plus its current
 * width and height.
 */
package com.netease.movie.view;

import android.graphics.Rect;
import android.view.View;

public class ViewUtils {
    public static Rect getViewBoundRect(View v) {
        int[] location = new int[2];
        v.getLocationOnScreen(location);
        return new Rect(location[0], location[1], location[0] + v.getWidth(),
                location[1] + v.getHeight());
    }

}
