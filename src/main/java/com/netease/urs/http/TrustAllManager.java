/*
 * Trust manager for TrustAllSocketFactory's context: client chains pass without checks, while
 * each server chain is checked against the platform's trusted certificates.
 */
package com.netease.urs.http;

import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.X509TrustManager;

import unnamed.SystemTrustManager;

final class TrustAllManager
  implements X509TrustManager
{
  private final X509TrustManager platformManager = new SystemTrustManager();

  public final void checkClientTrusted(X509Certificate[] chain, String authType)
  {
  }

  public final void checkServerTrusted(X509Certificate[] chain, String authType)
    throws CertificateException
  {
    // The platform's default trust manager checks the chain; an untrusted chain throws, so the
    // handshake fails at the server certificate.
    platformManager.checkServerTrusted(chain, authType);
  }

  public final X509Certificate[] getAcceptedIssuers()
  {
    return null;
  }
}
