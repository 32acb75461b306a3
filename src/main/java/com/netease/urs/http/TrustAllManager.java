/*
 * Trust manager for TrustAllSocketFactory's context: client chains pass without checks, while
 * each server chain is checked against the platform's trusted certificates.
 */
package com.netease.urs.http;

import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

final class TrustAllManager
  implements X509TrustManager
{
  public final void checkClientTrusted(X509Certificate[] chain, String authType)
  {
  }

  public final void checkServerTrusted(X509Certificate[] chain, String authType)
    throws CertificateException
  {
    // The platform's default trust manager checks the chain; an untrusted chain throws, so the
    // handshake fails at the server certificate.
    X509TrustManager platformManager;
    try {
      TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
      factory.init((KeyStore) null);
      platformManager = (X509TrustManager) factory.getTrustManagers()[0];
    } catch (GeneralSecurityException exception) {
      throw new CertificateException(exception);
    }
    platformManager.checkServerTrusted(chain, authType);
  }

  public final X509Certificate[] getAcceptedIssuers()
  {
    return null;
  }
}
