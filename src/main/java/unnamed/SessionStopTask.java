package unnamed;

import android.content.Context;

import com.netease.tech.analysis.MobileAnalysis;

/**
 * Ends a session: its queued events and any crash log go into the caches.
 */
public final class SessionStopTask implements Runnable {
    final MobileAnalysis analysis;
    final Context context;

    public SessionStopTask(MobileAnalysis analysis, Context context) {
        this.analysis = analysis;
        this.context = context;
    }

    @Override
    public final void run() {
        MobileAnalysis.uploadEvents(analysis, context);
        MobileAnalysis.uploadCrash(analysis, context);
    }
}
