/*
 * Handles the app-key reply that URSAuth.login requests when no cached ID or stored key is
 * present. On status 201 it stores the ID and key from the third body line in credentialStore. It
 * then calls login again with the same params, which can now take the main-account path. If no ID
 * ends up cached, the listener receives -1.
 */
package com.netease.urs.auth;

import com.netease.urs.event.OnURSLoginListener;
import com.netease.urs.net.Response;
import com.netease.urs.net.ResponseListener;
import com.netease.urs.util.StringUtil;

import java.util.HashMap;

final class PasswordLoginCallback implements ResponseListener {
    private final HashMap params;
    final URSAuth auth;
    private final boolean crypt;
    private final OnURSLoginListener listener;

    PasswordLoginCallback(URSAuth auth, HashMap params, boolean crypt, OnURSLoginListener listener) {
        this.auth=auth;
        this.params = params;
        this.crypt = crypt;
        this.listener = listener;
    }

    @Override
    public final void onResponse(Response response) {
        if (response.getCode() == 201) {
            if (!StringUtil.isEmpty(response.getBody())) {
                String[] lines = response.getBody().split("\n");
                if (lines != null && lines.length >= 3) {
                    HashMap re = URSAuth.parseQuery(lines[2]);
                    String ticketID = (String) re.get("");
                    // 数据入库
                    auth.credentialStore.setCachedID(ticketID);
                    auth.credentialStore.setValue("", (String) re.get("key"));


                }
            }
            // The ID is read back from the store rather than taken from this reply, so login
            // repeats whenever the store holds one; login itself still checks the key.
            if (!StringUtil.isEmpty(auth.getCachedID())) {
                auth.login(params, crypt, listener);
            } else if (listener != null) {
                listener.onLoginFailed(-1, "");
            }
        } else {
            if (listener != null) {
                // Failures at this stage carry an empty message, whatever body the server sent.
                listener.onLoginFailed(response.getCode(), "");
            }
        }
    }
}
