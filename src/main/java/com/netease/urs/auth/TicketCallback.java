/*
 * Handles the reply to URSAuth.getTicket. The JSON body holds a status and, on 200, a hex ticket
 * that is AES-ECB decrypted with the key kept in credentialStore and passed to the listener.
 * Outcomes map to fixed codes: -1 for a missing body, -2 for a decrypt failure, -3 for malformed
 * JSON, and otherwise the server's own status.
 */
package com.netease.urs.auth;

import com.netease.urs.event.OnURSGetTicketListener;
import com.netease.urs.net.Response;
import com.netease.urs.net.ResponseListener;
import unnamed.AesEcbUtil;

import org.json.JSONException;
import org.json.JSONObject;

final class TicketCallback implements ResponseListener {
    private final OnURSGetTicketListener listener;
    final URSAuth auth;
    TicketCallback(URSAuth auth,OnURSGetTicketListener listener) {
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
                    String result = jsonbody.getString("ticket");
                    String plaintext = null;
                    // Decryption has its own catch, so a bad ciphertext or key is reported as -2
                    // rather than reaching the -3 JSON branch.
                    try {
                        plaintext = new String(AesEcbUtil.decrypt(AesEcbUtil.hexToBytes(auth.credentialStore.getValue("")), AesEcbUtil.hexToBytes(result)));
                        if (listener != null) {
                            listener.onCompleted(200, plaintext);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        if (listener != null) {
                            listener.onCompleted(-2, null);
                        }
                    }

                } else {
                    if (listener != null) {
                        listener.onCompleted(errcode, null);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
                if (listener != null) {
                    listener.onCompleted(-3, null);
                }
            }
        } else {
            if (listener != null) {
                listener.onCompleted(-1, null);
            }
        }
    }
}
