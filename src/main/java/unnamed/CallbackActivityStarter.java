/*
 * Adapts ActivityStarter to a remote callback: startActivity passes its four arguments unchanged
 * to the callback, and any RemoteException from that call propagates to the caller.
 */
package unnamed;

import android.os.Bundle;
import android.os.RemoteException;

import com.alipay.android.app.MspService;
import com.alipay.android.app.pay.IAlixPayCallback;

public final class CallbackActivityStarter implements ActivityStarter {
    final MspService service;
    final IAlixPayCallback callback;

    public CallbackActivityStarter(MspService service, IAlixPayCallback callback) {
        this.service = service;
        this.callback = callback;
    }

    @Override // unnamed.ActivityStarter
    public final void startActivity(String name, String value, int code, Bundle extras) throws RemoteException {
        this.callback.startActivity(name, value, code, extras);
    }
}
