/*
 * Holds a domain, proxy address and charset; HttpExecutor.createClient reads the proxy from the
 * config returned by ConnectivityReceiver.
 */
package com.netease.urs.http;

public final class RequestConfig
{
  private String domain;
  private ProxyAddress proxy;
  private String charset;

  public final ProxyAddress getProxy()
  {
    return this.proxy;
  }

  public final void setProxy(ProxyAddress proxy)
  {
    this.proxy = proxy;
  }

  public final void setDomain(String domain)
  {
    this.domain = domain;
  }

  public final String getCharset()
  {
    return this.charset;
  }

  public final void setCharset(String charset)
  {
    this.charset = charset;
  }
}
