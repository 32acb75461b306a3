package unnamed;

import android.content.Context;

import com.netease.tech.analysis.MobileAnalysis;

/**
 * Writes the queued events into the event cache.
 */
public final class EventUploadTask implements Runnable {
    final MobileAnalysis analysis;
    final Context context;

    public EventUploadTask(MobileAnalysis analysis, Context context) {
        this.analysis = analysis;
        this.context = context;
    }

    @Override
    public final void run() {
        MobileAnalysis.uploadEvents(analysis, context);
    }
}
