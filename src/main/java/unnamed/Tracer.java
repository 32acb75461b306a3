/*
 * Static holder for a debug flag and a worker thread reference. sendRequest returns a signature
 * built by SignatureBuilder from a map of parameters. Because sendRequest is synchronized on the
 * class, only one signature is built at a time.
 */
package unnamed;

import android.content.Context;
import android.util.Log;

import java.util.Map;

public final class Tracer {

	private static boolean started = false;
	private static boolean debugEnabled = false;
	private static Thread worker;

	public synchronized static String sendRequest(Context context, Map<String, String> params) {
		final SignatureBuilder builder = new SignatureBuilder(context);
		final String sig = builder.build(params);
		return sig;
	}

	public static void stop() {
		try {
			// The message is logged only after setDebug(true).
			if (debugEnabled)
				Log.i("ALP", "stop have been called.");

			// Interrupts the worker only while it is alive, then clears the reference. Any
			// Throwable raised here is swallowed.
			if (worker != null && worker.isAlive()) {
				worker.interrupt();
				worker = null;
			}
		} catch (Throwable t) {

		}
	}

	/**
	 * 设置是否输出调试日志
	 * 
	 * @param enabled
	 *            true输出，false不输出
	 */
	public static void setDebug(boolean enabled) {
		debugEnabled = enabled;
	}

}
