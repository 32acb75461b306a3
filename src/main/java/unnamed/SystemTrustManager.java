/*
 * Wraps the platform's default X509 trust manager and forwards client and server chain checks to
 * it. The delegate is looked up once in the constructor; if none can be obtained, every check
 * throws and no issuers are accepted.
 */
package unnamed;

import java.security.KeyStore;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

// Checks certificates against the platform's default trust store.
public final class SystemTrustManager implements X509TrustManager {
  private final X509TrustManager delegate;

  public SystemTrustManager() {
    X509TrustManager found = null;
    try {
      TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
      // A null KeyStore makes the factory use the system's default trust store; the first
      // X509TrustManager it offers is kept.
      factory.init((KeyStore) null);
      for (TrustManager manager : factory.getTrustManagers()) {
        if (manager instanceof X509TrustManager) {
          found = (X509TrustManager) manager;
          break;
        }
      }
    } catch (Exception e) {
      // No default trust manager: every check below fails.
    }
    delegate = found;
  }

  @Override
  public void checkClientTrusted(X509Certificate[] chain, String authType) throws CertificateException {
    if (delegate == null) {
      throw new CertificateException("No default trust manager");
    }
    delegate.checkClientTrusted(chain, authType);
  }

  @Override
  public void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {
    if (delegate == null) {
      throw new CertificateException("No default trust manager");
    }
    delegate.checkServerTrusted(chain, authType);
  }

  @Override
  public X509Certificate[] getAcceptedIssuers() {
    // An empty array rather than null when there is no delegate, so callers can iterate the
    // result.
    return delegate != null ? delegate.getAcceptedIssuers() : new X509Certificate[0];
  }
}
