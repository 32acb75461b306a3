/*
 * Runs a request on a new thread. Subclasses set result in run() and then call super.run(), which
 * posts message 10 to a Handler bound to the looper of the thread that built the task; that
 * Handler calls deliverResult on that thread.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;

public abstract class BaseRequestTask<T extends NetworkResponse> implements
		Runnable {
	protected AuthResultListener<T> listener;

	protected T result;
	protected boolean notifyEnabled = true;

	@SuppressLint("HandlerLeak")
	private Handler handler = new ResultHandler(this);

	public final void disableNotify() {
		this.notifyEnabled = false;
	}

	public final void setListener(AuthResultListener<T> l) {
		this.listener = l;
	}

	protected final void startTask() {
		new Thread(this).start();
	}

	@Override
	public void run() {
		Message m = new Message();
		m.what = 10;
		handler.sendMessage(m);
	}

	protected final void deliverResult(T r) {
		// A null result is dropped, and the listener is not called.
		if (r != null) {
			if ((notifyEnabled) && (!StringUtils.isEmpty((CharSequence) r.getRetdesc()))) {
				r.setRetdesc(r.getRetdesc());
			}

			if (this.listener != null)
				this.listener.onResult(r);
		}
	}
}
