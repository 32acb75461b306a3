/*
 * Runs one payment call synchronously on the calling thread and returns the formatted result
 * string. The order string is processed into order info and mapped to a task key. The task under
 * that key is reused or replaced depending on the calling process. The call then blocks until the
 * task's result is done. If the same order is already running, the call returns status "4000" at
 * once. The finally block notifies the listener, finishes the task, releases the key and, in test
 * mode, dispatches OnDestroy, including on the early return.
 */
package unnamed;

import android.app.ActivityManager;
import android.os.Binder;
import android.text.TextUtils;
import android.util.Log;

import com.alipay.test.ui.core.EventObject;

import java.util.List;

public final class PayTaskRunner {
    public static String pay(String orderString) {
        Log.d("alipay", orderString);
        long currentTimeMillis = System.currentTimeMillis();
        ServiceLocator locator = ServiceLocator.getInstance();
        String orderInfo = OrderInfoUtils.process(orderString);
        int key = OrderKeyUtils.getKey(orderInfo);
        // Binder.getCallingPid identifies the process making the current binder call; it is
        // compared with each task's pid.
        int callingPid = Binder.getCallingPid();
        PayTask task = null;
        PayListener listener = null;
        boolean replace = false;
        String result;
        try {
            // A registered key whose task belongs to a different pid than the caller marks the
            // task for replacement.
            boolean exists = locator.containsTask(key);
            if (exists) {
                task = locator.obtainTask(key);
                if (task != null) {
                    // a task owned by another process is replaced
                    replace = exists && task.pid != callingPid;
                }
            }
            // When no replacement was chosen above, a non-null lookupTask result also marks the
            // found task for replacement.
            if (!replace) {
                task = locator.lookupTask(key);
                replace = task != null;
            }
            // The old task is removed before obtainTask is called again for the same key.
            if (replace && task != null) {
                ServiceLocator.removeTask(locator, task);
            }
            task = locator.obtainTask(key);
            task.orderInfo = orderInfo;
            // The early return needs all three: the key existed before this call, no replacement
            // was made, and the task's status is running.
            if (exists && !replace && task.status.isRunning()) {
                // the same order is already being paid
                return formatResult(GlobalContext.getInstance().config.getRepeatPayMemo(), "4000", "");
            }
            task.status.start();
            // drop tasks whose owning process is no longer running
            List<ActivityManager.RunningAppProcessInfo> runningAppProcesses = ((ActivityManager) GlobalContext.getInstance().context
                    .getSystemService("activity")).getRunningAppProcesses();
            // A task stays only if some running process has its pid; alive flips to true on a
            // match and stays true for the rest of the scan.
            for (int i = 0; i < locator.tasks.size(); i++) {
                int keyAt = locator.tasks.keyAt(i);
                PayTask other = (PayTask) locator.tasks.get(keyAt);
                if (other != null) {
                    int pid = other.pid;
                    boolean alive = false;
                    for (ActivityManager.RunningAppProcessInfo info : runningAppProcesses) {
                        alive = pid == info.pid ? true : alive;
                    }
                    if (!alive) {
                        ServiceLocator.removeTask(locator, other);
                    }
                }
            }
            PayResult payResult = task.getPayResult();
            payResult.orderInfo = orderInfo;
            payResult.startTime = currentTimeMillis;
            listener = task.getListener();
            if (listener != null) {
                listener.onStart();
            }
            // The wait repeats until isDone, so a wake-up before the result is complete blocks
            // again.
            while (!payResult.isDone()) {
                task.waitForResult();
            }
            if (TextUtils.isEmpty(payResult.result)) {
                // no result means the user cancelled
                payResult.result = formatResult(GlobalContext.getInstance().config.getCancelMemo(), "6001", "");
            }
            result = payResult.result;
        } catch (Exception e) {
            ErrorLogger.log(e);
            EventReporter.getInstance().reportCrash(e, "crash");
            // A failure gives no result, reported like an empty result with status 6001.
            result = formatResult(GlobalContext.getInstance().config.getCancelMemo(), "6001", "");
        } finally {
            // Cleanup order: the listener sees the task before it is finished, and the key is
            // released last.
            if (listener != null) {
                listener.onFinish(task);
            }
            if (task != null) {
                task.finish();
            }
            locator.releaseTask(key);
            if (GlobalContext.getInstance().config.isTestMode()) {
                try {
                    TestEventDispatcher.getInstance().dispatch(EventObject.OnDestroy, orderInfo);
                } catch (Exception e) {
                }
            }
        }
        // The span is measured from method entry, so it includes the time spent blocked waiting
        // for the result.
        long timeSpan = System.currentTimeMillis() - currentTimeMillis;
        EventReporter.getInstance().reportDuration(timeSpan, "pay time span");
        Log.i("alipay", result.trim());
        return result.trim();
    }

    /**
     * The argument order differs from PayContext.formatResultWithCode, with memo first and status
     * second: formatResult("m", "6001", "") gives "resultStatus={6001};memo={m};result={}".
     */
    public static String formatResult(String memo, String resultStatus, String result) {
        return "resultStatus={" + resultStatus + "};memo={" + memo + "};result={" + result + "}";
    }
}
