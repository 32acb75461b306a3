/*
 * Verifies HTTPS host names by asking whichever verifier HttpsURLConnection holds as its default
 * at the moment of the call.
 */
package com.common.push.net;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

class MyHostnameVerifier implements HostnameVerifier {
    public boolean verify(String hostname, SSLSession session) {
        return  HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session);
    }
}
