package unnamed;

import android.content.Context;

import com.netease.tech.analysis.MobileAnalysis;

/**
 * Writes what is pending for one cache file: the queued events for the event cache, the crash log
 * for the error cache.
 */
public final class CacheFlushTask implements Runnable {

    /** Address of the analysis server; none by default, so nothing is sent. */
    public static String serverUrl = null;

    final MobileAnalysis analysis;
    final Context context;
    final String name;

    public CacheFlushTask(MobileAnalysis analysis, Context context, String name) {
        this.analysis = analysis;
        this.context = context;
        this.name = name;
    }

    @Override
    public final void run() {
        if ("com_netease_tech_error".equals(name)) {
            MobileAnalysis.uploadCrash(analysis, context);
        } else {
            MobileAnalysis.uploadEvents(analysis, context);
        }
    }
}
