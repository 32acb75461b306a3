/*
 * Apache SSLSocketFactory whose sockets come from its own TLS SSLContext, initialised with a
 * TrustAllManager and no key managers; createClient registers it for the https scheme. The super
 * constructor still receives the key store, but socket creation here goes only through sslContext.
 */
package com.netease.urs.http;

import java.io.IOException;
import java.net.Socket;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;

import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;

import org.apache.http.conn.ssl.SSLSocketFactory;

final class TrustAllSocketFactory extends org.apache.http.conn.ssl.SSLSocketFactory
{
  SSLContext sslContext = SSLContext.getInstance("TLS");

  public TrustAllSocketFactory(KeyStore keyStore) throws KeyManagementException, KeyStoreException, NoSuchAlgorithmException, UnrecoverableKeyException {
    super(keyStore);

    TrustManager localTrustManager = new TrustAllManager();
    this.sslContext.init(null, new TrustManager[] { localTrustManager }, null);
  }

  public final Socket createSocket() throws IOException
  {
    return this.sslContext.getSocketFactory().createSocket();
  }

  public final Socket createSocket(Socket socket, String host, int port, boolean autoClose) throws IOException
  {
    // A port of -1 means none was given, so 443 is used.
    int i = port == -1 ? 443 : port;
    return this.sslContext.getSocketFactory().createSocket(socket, host, i, autoClose);
  }

  public final boolean isSecure(Socket socket) {
    // Reports every socket as secure, whatever socket is passed.
    return true;
  }
}
