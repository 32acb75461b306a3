package com.netease.movie.view;

import android.content.Context;

/** Converts dp to pixels with the density of the screen it was initialised with. */
public class DensityUtil {

    private static float density = 1.0f;

    public static void init(Context context) {
        density = context.getResources().getDisplayMetrics().density;
    }

    public static int dip2px(float dip) {
        return (int) (dip * density + 0.5f);
    }
}
