package unnamed;

import com.netease.tech.analysis.MobileAnalysis;

/**
 * Retries a failed config fetch.
 */
public final class ConfigRetryTask implements Runnable {
    final MobileAnalysis analysis;

    public ConfigRetryTask(MobileAnalysis analysis) {
        this.analysis = analysis;
    }

    @Override
    public final void run() {
        MobileAnalysis.markSyncRetry(analysis);
        MobileAnalysis.scheduleReport(analysis);
    }
}
