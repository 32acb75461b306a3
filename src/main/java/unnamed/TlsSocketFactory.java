/*
 * Apache HTTP socket factory that layers TLS over sockets through an SSLContext initialised with
 * SystemTrustManager, and checks the host name on each layered socket.
 */
package unnamed;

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

final class TlsSocketFactory extends SSLSocketFactory {
  SSLContext sslContext = SSLContext.getInstance("TLS");

  public TlsSocketFactory(KeyStore truststore) throws KeyManagementException,
      KeyStoreException, NoSuchAlgorithmException, UnrecoverableKeyException {
    super(truststore);
    TrustManager tm = new SystemTrustManager();
    // No key managers and a default random source, so no client certificate is offered.
    sslContext.init(null, new TrustManager[] { tm }, null);
  }

  @Override
  public Socket createSocket(Socket socket, String host, int port, boolean autoClose) throws IOException {
    // A port of -1 means none was given, so the TLS default of 443 is used.
    if (port == -1) {
      port = 443;
    }
    SSLSocket sslSocket = (SSLSocket) sslContext.getSocketFactory().createSocket(socket, host, port, autoClose);
    // A host name mismatch makes verify throw, so the socket is not returned.
    getHostnameVerifier().verify(host, sslSocket);
    return sslSocket;
  }

  @Override
  public Socket createSocket() throws IOException {
    return sslContext.getSocketFactory().createSocket();
  }

  @Override
  public boolean isSecure(Socket socket) {
    return true;
  }

}
