/*
 * Receives the reply to the app-key request sent from URSAuth.initMobApp. On status 201 with a
 * non-empty body it parses the third line as a query string and stores the returned ID and key in
 * the shared credentialStore, which lets later URSAuth.login calls skip their own app-key request.
 */
package com.netease.urs.auth;

import com.netease.urs.net.Response;
import com.netease.urs.net.ResponseListener;
import com.netease.urs.util.StringUtil;

import java.util.HashMap;

final class InitCallback implements ResponseListener{
            final URSAuth auth;

            InitCallback(URSAuth auth) {
                this.auth=auth;
            }

            @Override
            public final void onResponse(Response response) {
                if (response.getCode() == 201 && !StringUtil.isEmpty(response.getBody())) {
                    String[] lines = response.getBody().split("\n");
                    // A body with fewer than three lines is ignored and nothing is stored.
                    if (lines != null && lines.length >= 3) {
                        HashMap re = URSAuth.parseQuery(lines[2]);
                        String ticketID = (String) re.get("");
                        // 数据入库
                        auth.credentialStore.setCachedID(ticketID);
                        auth.credentialStore.setValue("", (String) re.get("key"));



                    }
                }
            }
        }
