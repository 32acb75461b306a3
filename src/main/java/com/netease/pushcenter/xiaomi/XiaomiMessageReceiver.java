/*
 * Handles Xiaomi push SDK callbacks, and acts only when Utils.isXiaomi() is true. A successful
 * "register" sets the app's push token as the SDK alias. A successful "set-alias" then reports the
 * regId, that token and the product through ReportRegId. So registration and reporting run as two
 * chained callbacks. Plain messages are only logged.
 */
package com.netease.pushcenter.xiaomi;

import android.content.Context;

import com.common.push.Log.AppLog;
import com.netease.pushcenter.moviehost.PushCenterManager;
import com.xiaomi.mipush.sdk.MiPushClient;
import com.xiaomi.mipush.sdk.MiPushCommandMessage;
import com.xiaomi.mipush.sdk.MiPushMessage;
import com.xiaomi.mipush.sdk.PushMessageReceiver;

import java.util.List;

public class XiaomiMessageReceiver extends PushMessageReceiver {

    @Override
    public void onReceiveMessage(Context context, MiPushMessage message) {
        AppLog.debug("", "onReceiveMessage is called. " + message.toString());
    }

    @Override
    public void onCommandResult(Context context, MiPushCommandMessage message) {
        if(Utils.isXiaomi()) {
            String command = message.getCommand();
            List<String> arguments = message.getCommandArguments();
            // Each argument is null when the list is null or too short. For example, a one-element
            // list gives cmdArg1 a value and cmdArg2 null.
            String cmdArg1 = ((arguments != null && arguments.size() > 0) ? arguments.get(0) : null);
            String cmdArg2 = ((arguments != null && arguments.size() > 1) ? arguments.get(1) : null);
            if ("register".equals(command)) {
                // Only a zero result code goes on to set the alias. Any other code ends the
                // handling silently.
                if (message.getResultCode() == 0L) {
                    String token = PushCenterManager.getInstance().getPushToken(context);
                    AppLog.error("push", "pushxm=" + context.getPackageName());
                    MiPushClient.setAlias(context, token, null);
                }
            } else if ("set-alias".equals(command) && message.getResultCode() == 0L) {
                String uid = PushCenterManager.getInstance().getPushToken(context);
                String regId = MiPushClient.getRegId(context);
                // With no regId there is nothing to report, so no request is sent.
                if (regId != null) {
                    ReportRegId req = new ReportRegId();
                    req.registerXiaomiId(uid, regId, PushCenterManager.getInstance().getProduct());
                    req.StartRequest(null);
                }

            }
        }
    }
}
