/*
 * Handles the server reply to the access-token request sent by URSAuth.getAccessToken. The body is
 * split into newline-separated code, message and result lines. A code of 201 leads to decrypting
 * the result through URSAuth.decrypt and reading the token and uid out of the plaintext. Every
 * other outcome is reported to the optional listener as a login failure.
 */
package com.netease.urs.auth;

import android.util.Log;

import com.netease.urs.event.OnURSLoginListener;
import com.netease.urs.net.Response;
import com.netease.urs.net.ResponseListener;

final class AccessTokenCallback implements ResponseListener {

    private final OnURSLoginListener listener;
    final URSAuth auth;

    AccessTokenCallback(URSAuth auth,OnURSLoginListener listener) {
        this.auth=auth;
        this.listener = listener;
    }

    @Override
    public final void onResponse(Response response) {
        // A null body is reported as failure code -1 with no message.
        String body = response.getJsonBody();
        if (body != null) {
            Log.i("", " urs getAccessToken() : "+body);

            //返回结构： code \n message \n result=...
            String[] respA = body.split("\n");
            // Exactly three lines is a full reply and two lines is a code plus message only; any
            // other line count is reported as -1.
            if (respA != null && respA.length == 3) {
                int errcode = Integer.parseInt(respA[0]);
                if (errcode == 201) {
                    // Only the text after the first "result=" marker on the third line is passed
                    // on for decryption.
                    String result = respA[2].substring(respA[2].indexOf("result=") + "result=".length());
                    String plain = auth.decrypt(result);

                    // The uid is everything after "&uid=", and the token runs from "access_token="
                    // up to that same marker, so a plaintext of access_token=abc&uid=42 yields
                    // token abc and uid 42.
                    String uid = plain.substring(plain.indexOf("&uid=")+"&uid=".length());

                    String accessToken = plain.substring(plain.indexOf("access_token=")+"access_token=".length(), plain.indexOf("&uid="));


                    if (listener != null) {
                        listener.onLoginSuccess(accessToken, uid, "");
                    }
                } else {
                    if (listener != null) {
                        listener.onLoginFailed(errcode, respA[1]);
                    }
                }
            } else if (respA != null && respA.length == 2) {
                if (listener != null) {
                    listener.onLoginFailed(Integer.parseInt(respA[0]), respA[1]);
                }
            } else {
                if (listener != null) {
                    listener.onLoginFailed(-1, null);
                }
            }
        } else {
            if (listener != null) {
                listener.onLoginFailed(-1, null);
            }
        }
    }
}
