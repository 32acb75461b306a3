package unnamed;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.alipay.android.app.pay.IAlixPay;
import com.alipay.android.app.pay.PayTask;

public final class PayServiceConnection implements ServiceConnection {
    /**
     * The instance of the payTask which is initializing the connection.
     */
    final PayTask payTask;

    /**
     * Creates a out connections from a instance of the pay task class.
     *
     * @param payTask The callee instance.
     */
    public PayServiceConnection(PayTask payTask) {
        this.payTask = payTask;
    }

    /**
     * Runs under the task's lock so the binder-derived interface is stored before the waiting
     * thread is woken by notify; setting it outside the lock could let the waiter see a stale
     * value.
     */
    public final void onServiceConnected(ComponentName name, IBinder binder) {
        synchronized (this.payTask.lock) {
            this.payTask.alixPay = IAlixPay.Stub.asInterface(binder);
            ServiceTracker.onServiceBound();
            this.payTask.lock.notify();
            return;
        }
    }

    public final void onServiceDisconnected(ComponentName name) {
        // Clearing the interface here means later calls must check for null; no lock is taken and
        // no waiter is woken.
        this.payTask.alixPay = null;
    }
}
