package unnamed;

import com.netease.tech.analysis.MobileAnalysis;

/**
 * Fetches the online config from the analysis server, marking a retry while none is set.
 */
public final class ReportScheduleTask implements Runnable {
    final MobileAnalysis analysis;

    public ReportScheduleTask(MobileAnalysis analysis) {
        this.analysis = analysis;
    }

    @Override
    public final void run() {
        if (CacheFlushTask.serverUrl == null
                || !MobileAnalysis.isNetworkConnected(analysis, MobileAnalysis.getContext(analysis))) {
            MobileAnalysis.markSyncRetry(analysis);
            return;
        }
        MobileAnalysis.sendMessage(analysis, CacheFlushTask.serverUrl,
                MobileAnalysis.getBaseInfo(analysis).toString(), true);
    }
}
