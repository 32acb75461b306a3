/*
 * Handles the reply to URSAuth.exchangeToken. On status 200 the result field is decrypted through
 * URSAuth.decrypt and parsed again as JSON for username and token. The token is saved through
 * URSAuth.saveURSToken before success is reported. Other statuses pass the server's message to the
 * listener, and JSON errors become -3.
 */
package com.netease.urs.auth;

import com.netease.urs.event.OnURSLoginListener;
import com.netease.urs.net.Response;
import com.netease.urs.net.ResponseListener;

import org.json.JSONException;
import org.json.JSONObject;

final class TokenExchangeCallback implements ResponseListener {
    private final OnURSLoginListener listener;
    final URSAuth auth;

    TokenExchangeCallback(URSAuth auth,OnURSLoginListener listener) {
        this.auth=auth;
        this.listener = listener;
    }

    @Override
    public final void onResponse(Response response) {
        String body = response.getJsonBody();
        if (body != null) {
            try {
                JSONObject jsonbody = new JSONObject(body);
                int errcode = jsonbody.getInt("");
                if (errcode == 200) {
                    String result = jsonbody.getString("result");
                    // URSAuth.decrypt returns an empty string on failure, and org.json rejects
                    // empty text with a JSONException, so a decrypt failure also ends in the -3
                    // branch.
                    JSONObject json = new JSONObject(auth.decrypt(result));
                    String username = json.getString("username");
                    String urs_token = json.getString("token");

                    // 数据入库
                    auth.saveURSToken(urs_token);

                    if (listener != null) {
                        listener.onLoginSuccess(urs_token,
                                username, "");
                    }
                } else {
                    if (listener != null) {
                        listener.onLoginFailed(errcode, jsonbody.getString(""));
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
                if (listener != null) {
                    listener.onLoginFailed(-3, "");
                }
            }
        } else {
            if (listener != null) {
                listener.onLoginFailed(-1, null);
            }
        }
    }
}
