/*
 * Apache SSL socket factory whose sockets all come from its own TLS context, initialised with
 * MyX509TrustManager rather than with the trust store given to the superclass.
 */
package com.common.push.net;

import java.io.IOException;
import java.net.Socket;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.TrustManager;

import org.apache.http.conn.ssl.SSLSocketFactory;

class MySSLSocketFactory extends SSLSocketFactory {

    /**
     * A field initialiser runs before the constructor body, so the context exists by the time it
     * is initialised below.
     */
    SSLContext sslContext = SSLContext.getInstance("TLS");

    public MySSLSocketFactory(KeyStore truststore) throws NoSuchAlgorithmException, KeyManagementException, KeyStoreException, UnrecoverableKeyException {
        super(truststore);
        TrustManager tm = new MyX509TrustManager();
        sslContext.init(null, new TrustManager[]{tm}, null);
    }

    @Override
    public Socket createSocket(Socket socket, String host, int port, boolean autoClose) throws IOException {
        // A port of -1 means none was given, and the standard HTTPS port is used instead.
        if(port == -1)
        {
            port = 443;
        }

        SSLSocket sslSocket = (SSLSocket) sslContext.getSocketFactory().createSocket(socket, host, port, autoClose);
        getHostnameVerifier().verify(host, sslSocket);
        return sslSocket;
    }

    @Override
    public Socket createSocket() throws IOException {
        return sslContext.getSocketFactory().createSocket();
    }

    @Override
    public boolean isSecure(Socket socket) {
        // Every socket is reported as secure, whatever socket is passed in.
        return true;
    }
}
