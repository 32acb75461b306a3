/*
 * Binder stub for the remote pay interface; each call is forwarded to a static MspService method.
 * checkAccountIfExist and registerCallback pass the weakly held service instance to that method.
 * The other calls read the reference and then call their static method without it.
 */
package unnamed;

import com.alipay.android.app.MspService;
import com.alipay.android.app.pay.IAlixPay$Stub;
import com.alipay.android.app.pay.IAlixPayCallback;

import java.lang.ref.WeakReference;

public final class MspServiceBinder extends IAlixPay$Stub {
    private WeakReference<MspService> serviceRef;
    final MspService service;

    public MspServiceBinder(MspService service, MspService serviceInstance) {
        this.service = service;
        // The weak reference does not keep serviceInstance alive; once it is collected, get
        // returns null and that null is what reaches hasAccount and registerCallback.
        this.serviceRef = new WeakReference<>(serviceInstance);
    }

    @Override // com.alipay.android.app.pay.IAlixPay
    public final String pay(String orderInfo) {
        this.serviceRef.get();
        return MspService.startPay(orderInfo);
    }

    @Override // com.alipay.android.app.pay.IAlixPay
    public final String payWithURL(String url) {
        this.serviceRef.get();
        return MspService.startPayWithUrl(url);
    }

    @Override // com.alipay.android.app.pay.IAlixPay
    public final boolean checkAccountIfExist() {
        return MspService.hasAccount(this.serviceRef.get());
    }

    @Override // com.alipay.android.app.pay.IAlixPay
    public final void registerCallback(IAlixPayCallback callback) {
        MspService.registerCallback(this.serviceRef.get(), callback);
    }

    @Override // com.alipay.android.app.pay.IAlixPay
    public final void unregisterCallback(IAlixPayCallback callback) {
        this.serviceRef.get();
        MspService.unregisterCallback();
    }

    @Override // com.alipay.android.app.pay.IAlixPay
    public final boolean manager(String command) {
        this.serviceRef.get();
        return MspService.manage();
    }

    @Override // com.alipay.android.app.pay.IAlixPay
    public final String loadTID() {
        this.serviceRef.get();
        return MspService.loadTid();
    }
}
