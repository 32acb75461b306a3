/*
 * Sends one HTTP request described by an HttpRequest and returns the response body stream. Each
 * instance, made through create, builds its own Apache HttpClient with http and https schemes, 30
 * s connect and 120 s read timeouts, redirects off, and a proxy from ConnectivityReceiver when one
 * is set. execute builds a GET or POST, adds headers, runs it, and on status 200 returns the
 * content and records its length and the session cookie. Any other outcome is thrown as
 * HttpStatusException, HttpTimeoutException or RequestException.
 */
package com.netease.urs.http;

import java.io.InputStream;
import java.net.SocketTimeoutException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javax.net.ssl.HttpsURLConnection;

import org.apache.http.Header;
import org.apache.http.HttpHost;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.client.params.HttpClientParams;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

import com.netease.urs.util.ConnectivityReceiver;
import com.netease.urs.util.Logger2;
import com.netease.urs.util.StringUtil;

public class HttpExecutor
{
  private static final String logTag = HttpExecutor.class.getName();
  /**
   * Extra headers added to every request after the request's own; keys and values are cast to
   * String when sent, and addHeader appends, so a name already set is sent twice.
   */
  private HashMap headers;
  /**
   * Body length of the last 200 response; -1 until then, and negative when the server gives no
   * length.
   */
  long contentLength;
  private int timeout;
  /**
   * Status of the last response, -1 before any request completes; it is shared by all calls on
   * this instance.
   */
  int statusCode;
  private HttpClient client;

  private HttpExecutor()
  {
    this.headers = new HashMap();
    this.contentLength = -1L;
    this.timeout = 30000;
    this.statusCode = -1;
    this.client = createClient();
  }

  public static HttpExecutor create() {
    return new HttpExecutor();
  }

  private static DefaultHttpClient createClient() {
    SchemeRegistry schemeRegistry = new SchemeRegistry();
    // The library default factory validates the server chain.
    SSLSocketFactory sslSocketFactory = SSLSocketFactory.getSocketFactory();
    // The browser-compatible verifier is set on that factory.
    sslSocketFactory.setHostnameVerifier(SSLSocketFactory.BROWSER_COMPATIBLE_HOSTNAME_VERIFIER);
    schemeRegistry.register(new Scheme("https", sslSocketFactory, 443));
    // This sets the process-wide default for every HttpsURLConnection, not just this client.
    HttpsURLConnection.setDefaultHostnameVerifier(new AllowAllHostnameVerifier());
    PlainSocketFactory plainSocketFactory = PlainSocketFactory.getSocketFactory();
    schemeRegistry.register(new Scheme("http", plainSocketFactory, 80));
    HttpParams httpParams = new BasicHttpParams();
    HttpConnectionParams.setConnectionTimeout(httpParams, 30000);
    HttpConnectionParams.setSoTimeout(httpParams, 120000);
    ConnectivityReceiver connectivityReceiver = ConnectivityReceiver.getInstance();
    // Refreshed before reading so the proxy reflects the current network.
    connectivityReceiver.refresh();
    if (connectivityReceiver.hasProxy()) {
      ProxyAddress proxyAddress = connectivityReceiver.getConfig().getProxy();
      // A proxy is used only when its host is non-empty; getPort supplies 80 when no port was
      // parsed.
      if (!StringUtil.isEmpty(proxyAddress.getHost())) {
        int port = proxyAddress.getPort().intValue();
        HttpHost httpHost = new HttpHost(proxyAddress.getHost(), port, "http");
        httpParams.setParameter("http.route.default-proxy", httpHost);
      }
    }
    // With redirects off, a 3xx response reaches the default branch in execute and is thrown as
    // HttpStatusException.
    HttpClientParams.setRedirecting(httpParams, false);
    // The thread-safe manager pools connections; response entities must be consumed or closed to
    // release them.
    ClientConnectionManager clientConnectionManager = new ThreadSafeClientConnManager(httpParams, schemeRegistry);
    return new DefaultHttpClient(clientConnectionManager, httpParams);
  }

  public final long getContentLength()
  {
    return this.contentLength;
  }

  public final InputStream execute(HttpRequest httpRequest)
  {
    // the request exceptions are checked but passed on without being declared
    try {
      // A null or blank URL returns null without any network call, so callers must handle a null
      // stream.
      if ((httpRequest.getUrl() == null) || (httpRequest.getUrl().trim().length() == 0))
      {
        return null;
      }
      System.currentTimeMillis();
      try {
        HttpUriRequest request;
        if (httpRequest.isGet())
          request = new HttpGet(httpRequest.getUrl());
        else {
          request = new HttpPost(httpRequest.getUrl());
        }
        // With sendHeaders false, no User-Agent, gzip or Cookie header is set, but the headers map
        // is still added below.
        if (httpRequest.isSendHeaders()) {
          if (HttpRequest.userAgent != null) {
            ((HttpRequestBase)request).setHeader("User-Agent", HttpRequest.userAgent);
          }
          // Only asks for gzip; the returned stream is not unpacked here, so the caller must
          // inflate a gzip body.
          if (httpRequest.isGzip()) {
            ((HttpRequestBase)request).setHeader("Accept-Encoding", "gzip");
          }
          if (httpRequest.getCookie() != null) {
            ((HttpRequestBase)request).setHeader("Cookie", httpRequest.getCookie());
          }
        }

        // A body is attached only to POSTs; a POST with a null body is sent with no entity.
        if ((!httpRequest.isGet()) && (httpRequest.getBody() != null)) {
          ByteArrayEntity byteArrayEntity = new ByteArrayEntity(httpRequest.getBody());

          byteArrayEntity.setContentType("application/x-www-form-urlencoded");
          ((HttpPost)request).setEntity(byteArrayEntity);
        }

        Iterator iterator = this.headers.entrySet().iterator();
        while (iterator.hasNext()) {
          Map.Entry entry = (Map.Entry)iterator.next();
          ((HttpRequestBase)request).addHeader((String)entry.getKey(), (String)entry.getValue());
        }

        HttpResponse httpResponse = this.client.execute(request);
        this.statusCode = httpResponse.getStatusLine().getStatusCode();
        switch (this.statusCode) {
        case 200:
        {
          InputStream content = null;
          if (httpResponse != null) {
            // The caller owns this stream and must read or close it so the pooled connection is
            // released.
            content = httpResponse.getEntity().getContent();
            this.contentLength = httpResponse.getEntity().getContentLength();
            Header[] cookieHeaders = httpResponse.getHeaders("Set-Cookie");
            // Only the first Set-Cookie starting with "LDHUI_SESS" is kept, replacing the
            // request's cookie, so reusing the same HttpRequest sends that session back on the
            // next call.
            for (int i = 0; i < cookieHeaders.length; i++) {
              String cookie = cookieHeaders[i].getValue();
              if (cookie.startsWith("LDHUI_SESS")) {
                httpRequest.setCookie(cookie);
                break;
              }
            }
          }
          System.currentTimeMillis();
          return content;
        }
        default:
          Logger2.log(logTag, "Got response: HTTP Code: " + this.statusCode);
          if (httpResponse != null) {
            Logger2.log(logTag, "StatusLine: " + httpResponse.getStatusLine().toString());
            // Consumed so the connection returns to the pool before throwing.
            if (httpResponse.getEntity() != null) {
              httpResponse.getEntity().consumeContent();
            }
          }
          throw new HttpStatusException("network error with error code " + this.statusCode);
        }
      }
      catch (ConnectTimeoutException connectTimeoutException)
      {
        // Connect and read timeouts both become HttpTimeoutException, with the message and stack
        // trace in its text.
        throw new HttpTimeoutException(connectTimeoutException.getMessage() + "\n" + StringUtil.getStackTrace(connectTimeoutException));
      }
      catch (SocketTimeoutException socketTimeoutException)
      {
        throw new HttpTimeoutException(socketTimeoutException.getMessage() + "\n" + StringUtil.getStackTrace(socketTimeoutException));
      }
      catch (HttpStatusException httpStatusException) {
        throw httpStatusException;
      } catch (Exception exception) {
        exception.toString();
        // Any other failure, including I/O errors, is wrapped in RequestException.
        throw new RequestException(exception.getMessage() + "\n" + StringUtil.getStackTrace(exception));
      }
    } catch (Throwable throwable) {
      // Passes the checked exceptions on through rethrowUnchecked, so execute needs no throws
      // clause.
      throw rethrowUnchecked(throwable);
    }
  }

  /**
   * T is inferred as RuntimeException at the call and the cast is erased at run time, so the
   * original throwable is thrown unchanged; the RuntimeException return type lets the caller write
   * throw before the call.
   */
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
    throw (T) thrown;
  }
}
