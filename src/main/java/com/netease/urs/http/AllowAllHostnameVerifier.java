/*
 * Implements the JDK HostnameVerifier by handing each check to Apache's browser-compatible
 * verifier; createClient installs it as the HttpsURLConnection default.
 */
package com.netease.urs.http;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLSession;

import org.apache.http.conn.ssl.SSLSocketFactory;

final class AllowAllHostnameVerifier
  implements HostnameVerifier
{
  // checks the host name against the certificate the way browsers do
  public final boolean verify(String host, SSLSession session)
  {
    return SSLSocketFactory.BROWSER_COMPATIBLE_HOSTNAME_VERIFIER.verify(host, session);
  }
}
