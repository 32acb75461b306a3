package unnamed;

import com.netease.tech.analysis.MobileAnalysis;

/**
 * Refreshes the online config once its refresh interval has passed.
 */
public final class ConfigRefreshTask implements Runnable {
    final MobileAnalysis analysis;

    public ConfigRefreshTask(MobileAnalysis analysis) {
        this.analysis = analysis;
    }

    @Override
    public final void run() {
        if (MobileAnalysis.isRunning(analysis)) {
            MobileAnalysis.scheduleReport(analysis);
        }
    }
}
