/*
 * Processes the reply to a login request sent by URSAuth.login. A negative status triggers one
 * repeat of the same login, guarded by the static MainAccountLoginRequest.retryAllowed flag.
 * Status 201 parses the third body line, decrypting its result first when crypt is set, saves the
 * token in credentialStore and reports success. Any other status goes to the listener as a
 * failure. params, crypt and listener are kept so that the repeat can reissue the original call.
 */
package com.netease.urs.auth;

import com.netease.urs.event.OnURSLoginListener;
import com.netease.urs.net.MainAccountLoginRequest;
import com.netease.urs.net.Response;
import com.netease.urs.net.ResponseListener;
import unnamed.AesEcbUtil;
import com.netease.urs.util.StringUtil;

import java.util.HashMap;

final class LoginCallback implements ResponseListener {
    private final HashMap params;
    final URSAuth auth;
    private final boolean crypt;
    private final OnURSLoginListener listener;

    LoginCallback(URSAuth auth,HashMap params, boolean crypt, OnURSLoginListener listener) {
        this.auth=auth;
        this.params = params;
        this.crypt = crypt;
        this.listener = listener;
    }

    @Override
    public final void onResponse(Response response) {
        // Clearing the flag before calling login again allows only one repeat; a second negative
        // status then falls to the failure branch instead of looping.
        if (response.getCode() < 0 && MainAccountLoginRequest.retryAllowed) {
            MainAccountLoginRequest.retryAllowed = false;
            auth.login(params, crypt, listener);
        } else if (response.getCode() == 201) {
            String urs_token = "";
            String username = "";
            if (!StringUtil.isEmpty(response.getBody())) {
                String[] lines = response.getBody().split("\n");
                if (lines != null && lines.length >= 3) {
                    if (crypt) {
                        HashMap re = URSAuth.parseQuery(lines[2]);
                        try {
                            // The result field is hex ciphertext, decrypted with AES-ECB using the
                            // hex key from credentialStore; the plaintext is itself a query string
                            // holding token and username.
                            String plain = new String(AesEcbUtil.decrypt(AesEcbUtil.hexToBytes(auth.credentialStore.getValue("")), AesEcbUtil.hexToBytes((String) re.get("result"))));
                            // The body is replaced with the plaintext, so the success callback
                            // receives the decrypted data rather than the ciphertext.
                            response.setBody(plain);
                            HashMap map_plain = URSAuth.parseQuery(plain);
                            urs_token = (String) map_plain.get("token");
                            username = (String) map_plain.get("username");

                            // 数据入库
                            auth.credentialStore.saveToken(urs_token);
                        } catch (Exception e) {
                            e.printStackTrace();
                            if (listener != null) {
                                // The code is negated, so a decrypt failure on a 201 reply reaches
                                // the listener as -201.
                                listener.onLoginFailed(-response.getCode(), "decrypt error");
                            }
                            return;
                        }
                    } else {
                        HashMap re = URSAuth.parseQuery(lines[2]);
                        urs_token = (String) re.get("token");
                        username = (String) re.get("username");

                        // 数据入库
                        auth.credentialStore.saveToken(urs_token);
                    }
                }
            }
            // Success is still reported when the body is empty or has fewer than three lines;
            // token and username then stay empty strings.
            if (listener != null) {
                listener.onLoginSuccess(urs_token,
                        username,
                        response.getBody());
            }
        } else {
            if (listener != null) {
                listener.onLoginFailed(response.getCode(), response.getBody());
            }
        }
    }
}
