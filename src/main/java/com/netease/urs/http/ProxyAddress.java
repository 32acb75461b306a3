/*
 * Proxy host and optional port; the port stays null when absent or unparseable, and getPort then
 * returns 80.
 */
package com.netease.urs.http;

import com.netease.urs.util.StringUtil;

public final class ProxyAddress
{
  private String host;
  private Integer port;

  public ProxyAddress()
  {
    this.port = null;
  }

  /**
   * A host-only address always uses port 80.
   */
  public ProxyAddress(String host)
  {
    this.port = null;
    this.host = host;
    this.port = Integer.valueOf(80);
  }

  public ProxyAddress(String host, String port) {
    this.port = null;
    this.host = host;
    // Empty or non-numeric text keeps port null, e.g. "8080" gives 8080 while "abc" gives 80
    // through getPort.
    if (!StringUtil.isEmpty(port))
      try {
        this.port = Integer.valueOf(Integer.parseInt(port));
      }
      catch (Exception ignored)
      {
      }
  }

  public final String getHost()
  {
    return this.host;
  }

  public final Integer getPort()
  {
    return this.port != null ? this.port : Integer.valueOf(80);
  }
}
