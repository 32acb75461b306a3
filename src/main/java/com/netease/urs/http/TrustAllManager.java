/*
 * Trust manager for TrustAllSocketFactory's context: client chains pass without checks, while
 * every server chain is refused.
 */
package com.netease.urs.http;

import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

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
    // Throws for any chain, so a handshake checked by this manager fails at the server
    // certificate.
    throw new CertificateException();
  }

  public final X509Certificate[] getAcceptedIssuers()
  {
    return null;
  }
}
