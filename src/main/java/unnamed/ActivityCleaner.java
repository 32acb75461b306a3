package unnamed;

import android.content.Context;

import com.netease.tech.analysis.MobileAnalysis;

/**
 * Hands the events counted on screens to the analysis library, and ends its session when the app
 * closes.
 */
public final class ActivityCleaner {

    private ActivityCleaner() {
    }

    public static void onEvent(Context context, String name, String tag, int count) {
        MobileAnalysis.getInstance().addEvent(name, tag, String.valueOf(count));
    }

    public static void clean(Context context) {
        MobileAnalysis.getInstance().stop(context);
    }
}
