package unnamed;

import android.content.Context;
import android.content.Intent;

import im.yixin.sdk.api.IYXAPI;
import im.yixin.sdk.api.YXAPIFactory;

/**
 * Makes the Yixin host the share code talks to, over the Yixin SDK's API for the given app key.
 */
public final class YxApiFactory {

    public static Host create(final Context context, final String appKey) {
        final IYXAPI api = YXAPIFactory.createYXAPI(context, appKey);
        return new Host() {
            public String getAppKey() {
                return appKey;
            }

            public Context getContext() {
                return context;
            }

            public boolean isReady() {
                return api.registerApp();
            }

            public boolean isRunning() {
                return api.isYXAppInstalled();
            }

            public boolean handleIntent(Intent intent, ResultListener listener) {
                return false;
            }

            public boolean handleRequest(BaseReq req) {
                return api.sendRequest(req);
            }
        };
    }
}
