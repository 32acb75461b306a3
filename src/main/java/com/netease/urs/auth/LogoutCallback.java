/*
 * Forwards the result of the logout request sent by URSAuth.removeMobToken to the optional
 * listener. Unlike the login callbacks, success here is status 200, and any other status is
 * reported with its code and the raw body.
 */
package com.netease.urs.auth;

import com.netease.urs.event.OnURSLogoutListener;
import com.netease.urs.net.Response;
import com.netease.urs.net.ResponseListener;

final class LogoutCallback implements ResponseListener {
    final URSAuth auth;
    private final OnURSLogoutListener listener;

    LogoutCallback(URSAuth auth,OnURSLogoutListener listener) {
        this.auth=auth;
        this.listener = listener;
    }

    @Override
    public final void onResponse(Response response) {
        if (response.getCode() == 200) {
            if (listener != null) {
                listener.onLogoutSuccess();
            }
        } else {
            if (listener != null) {
                listener.onLogoutFailed(response.getCode(), response.getBody());
            }
        }
    }
}
