/*
 * Describes one request for HttpExecutor: URL, optional POST body, method, gzip and header
 * switches, and a cookie that the executor replaces with a session cookie from a 200 response.
 */
package com.netease.urs.http;

public class HttpRequest
{
  protected String url;
  protected byte[] body;
  protected String charset;
  protected boolean useGet;
  protected boolean useGzip;
  protected boolean sendHeaders;
  private String cookie;
  private boolean pending;
  /**
   * Static, so one User-Agent applies to every request; null sends none.
   */
  public static String userAgent = null;

  /**
   * Defaults: POST, no gzip, headers sent, utf-8 charset.
   */
  public HttpRequest()
  {
    this.charset = "utf-8";
    this.useGet = false;
    this.useGzip = false;
    this.sendHeaders = true;
    this.pending = false;
  }

  public final void setUrl(String url)
  {
    this.url = url;
  }

  public final boolean isGzip()
  {
    return this.useGzip;
  }

  public final void setCookie(String cookie)
  {
    this.cookie = cookie;
  }

  public final boolean isSendHeaders()
  {
    return this.sendHeaders;
  }

  public String getUrl()
  {
    return this.url;
  }

  public byte[] getBody()
  {
    return this.body;
  }

  public final boolean isGet()
  {
    return this.useGet;
  }

  public final String getCookie() {
    return this.cookie;
  }
}
