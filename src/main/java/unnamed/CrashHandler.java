/*
 * Handles uncaught exceptions by starting a service cleanup task on a new thread, then reporting
 * the throwable as a crash and logging it.
 */
package unnamed;

import com.alipay.android.app.MspService;

public final class CrashHandler implements Thread.UncaughtExceptionHandler {
    final MspService service;

    public CrashHandler(MspService service) {
        this.service = service;
    }

    @Override // java.lang.Thread.UncaughtExceptionHandler
    public final void uncaughtException(Thread thread, Throwable throwable) {
        // The cleanup thread is started before reporting, so it runs alongside the reporting and
        // logging below.
        new Thread(new ServiceCleanupTask(ServiceLocator.getInstance())).start();
        EventReporter.getInstance().reportCrash(throwable, "uncatch crash");
        ErrorLogger.log(throwable);
    }
}
