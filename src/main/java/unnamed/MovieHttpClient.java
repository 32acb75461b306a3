/*
 * Performs one HTTP GET or POST described by a HttpRequestData and turns the response into an
 * input stream or an exception. The constructor builds a pooled Apache client with fixed timeouts,
 * strict TLS host checking, an optional carrier proxy and redirects turned off, then tries to wrap
 * it for timing. execute adds app headers, may swap one host name for a configured IP, and
 * attaches a form body. It maps status codes: 200 yields the live body, 301/302 yield a small
 * generated XML document, and anything else raises ServerErrorException. Transport failures are
 * rethrown as timeout or network error exceptions.
 */
package unnamed;

import com.common.net.HttpRequestData;

import android.net.Uri;
import android.util.Xml;

import com.common.net.NetworkErrorException;
import com.common.net.NetworkTimeoutException;
import com.common.net.ServerErrorException;
import com.netease.movie.document.AppConfig;
import com.netease.movie.document.DelayEvent;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.StringWriter;
import java.net.SocketTimeoutException;
import java.net.URI;
import java.security.KeyStore;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import javax.net.ssl.HttpsURLConnection;

import org.apache.http.Header;
import org.apache.http.HttpHost;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.client.params.HttpClientParams;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.conn.ssl.X509HostnameVerifier;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.xmlpull.v1.XmlSerializer;

public class MovieHttpClient {

    private static final String TAG = MovieHttpClient.class.getName();
    private HttpClient client;
    /**
     * Sent with every request after the request-specific headers; addHeader appends, so a name
     * already set goes out twice instead of being replaced.
     */
    private HashMap<String, String> headers = new HashMap<String, String>();
    private int timeout = 10 * 1000;
    /**
     * Body length of the most recent 200 response as the entity reports it; it stays -1 until one
     * succeeds and may be negative when the server gives no length.
     */
    long contentLength = -1;

    public long getContentLength() {
        return contentLength;
    }

    public static MovieHttpClient create() {
        return new MovieHttpClient();
    }

    private MovieHttpClient() {
        client = createHttpClient();
        // If wrapping throws, the unwrapped client from createHttpClient stays in use.
        try {
            DefaultHttpClient c = (DefaultHttpClient) client;
            client = TimingHttpClientHandler.wrap(c);
        } catch (Exception e) {
            // Ignore
        }
    }

    /**
     * Returns null without any network call for a null or blank URL; otherwise returns the
     * response body for 200 or a generated stream for 301/302, and throws for every other status.
     * As side effects it updates contentLength and may store a session cookie back into data.
     */
    public InputStream execute(HttpRequestData data) {
        InputStream ret = null;
        String url = data.getUrl();
        if (url == null || url.trim().length() == 0) {
            return null;
        }
        try {
            HttpRequestBase base = null;
            if (data.isGet()) {
                base = new HttpGet(url);
            } else {
                base = new HttpPost(url);
            }
            // Browser-style headers go only on app URLs; other URLs carry just the shared headers
            // map.
            if (data.isAppUrl()) {
                if (HttpRequestData.userAgent != null) {
                    base.setHeader("User-Agent", HttpRequestData.userAgent);
                }

                if (data.getReferer() != null) {
                    base.setHeader("Referer", data.getReferer());
                }

                if (data.isGzip()) {
                    base.setHeader("Accept-Encoding", "gzip");
                }

                if (data.getCookie() != null) {
                    base.setHeader("Cookie", data.getCookie());
                }

                try {
                    // Set to the host parsed from the URL; a parse failure only drops this header.
                    base.setHeader("X-Online-Host", Uri.parse(url).getHost());
                } catch (Exception e) {
                    // Ignore
                }

                // For the one fixed ticket host, when an online IP is configured, the request goes
                // to that IP while the Host header keeps the original name, so the server still
                // sees the named host; for example //host/path becomes //IP/path. Any error,
                // including a null host, leaves the URL unchanged.
                try {
                    String host = Uri.parse(url).getHost();
                    if (host.equals("movie-tickets.example")
                            && StringUtils.isNotEmpty(AppConfig.IP_ONLINE)) {
                        base.setHeader("Host", "movie-tickets.example");
                        url = url
                                .replace("//movie-tickets.example", "//" + AppConfig.IP_ONLINE);
                        base.setURI(URI.create(url));
                    }
                } catch (Exception | Error e) {
                    // Ignore
                }
            }

            // Logs the URL after any IP rewrite, so it may show the IP rather than the host name.
            LevelLog.debug("Request Url : ", url);

            // A body is attached only to POSTs that have data, which is why the cast to HttpPost
            // holds in both branches.
            if (!data.isGet() && data.getData() != null) {
                // With a file, the body is the form data, then the literal &headPhoto=, then the
                // file's raw bytes, all labelled form-urlencoded.
                if (data.getFile() != null) {
                    ByteArrayOutputStream os = new ByteArrayOutputStream();
                    try {
                        os.write(data.getData());
                        FileInputStream fis = new FileInputStream(data.getFile());
                        try {
                            os.write("&headPhoto=".getBytes());
                            byte[] raw = new byte[1024];
                            int length = raw.length;
                            // Reads in 1024-byte chunks and stops after the first read that does
                            // not fill the buffer; a 2500-byte file is read as 1024, 1024, then
                            // 452.
                            while (length != -1 && length == raw.length) {
                                length = fis.read(raw);
                                if (length > 0) {
                                    os.write(raw, 0, length);
                                }
                            }
                        } finally {
                            // Closing in finally releases the file even if writing to the buffer
                            // fails.
                            fis.close();
                        }
                        base.setHeader("Content-Type",
                                "application/x-www-form-urlencoded");

                        ByteArrayEntity entity = new ByteArrayEntity(os.toByteArray());
                        ((HttpPost) base).setEntity(entity);
                    } catch (Exception e) {
                        // The rethrown exception reaches the outer catch and becomes a
                        // NetworkErrorException.
                        throw e;
                    }

                } else {
                    base.setHeader("Content-Type", "application/x-www-form-urlencoded");
                    ByteArrayEntity entity = new ByteArrayEntity(data.getData());
                    ((HttpPost) base).setEntity(entity);
                }
            }

            for (Map.Entry<String, String> header : headers.entrySet()) {
                base.addHeader(header.getKey(), header.getValue());
            }
            // Taken just before execute, so the elapsed time covers the network round trip.
            long startTime = System.currentTimeMillis();
            HttpResponse response = client.execute(base);

            int code = response.getStatusLine().getStatusCode();

            // Image requests skip the timing event. Other requests record the status code, the
            // reported body length as text, elapsed milliseconds, the start time formatted with a
            // China locale, the short URL, and 1 for Wi-Fi or 2 otherwise.
            boolean needEvent = !data.isImageRequest();
            if (needEvent) {
                DelayEvent event = new DelayEvent();
                event.setCode(code);
                if (response != null && response.getEntity() != null) {
                    event.setData(response.getEntity().getContentLength() + "");
                }

                event.setLength(System.currentTimeMillis() - startTime);
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss",
                        Locale.CHINA);
                Calendar tempCal = Calendar.getInstance();
                tempCal.setTimeInMillis(startTime);
                event.setStime(sdf.format(tempCal.getTime()));
                event.setUrl(data.getShortUrl());
                event.setWifi(DeviceStatus.getInstance()
                        .isWifiConnected(MovieDataManager.getInstance().getContext()) ? 1 : 2);
            }
            switch (code) {
                // Redirects are turned off in createHttpClient, so 301 and 302 arrive here. The
                // body is discarded, and the caller instead gets an XML document whose
                // movie/result element holds 1.
                case HttpStatus.SC_MOVED_PERMANENTLY:
                case HttpStatus.SC_MOVED_TEMPORARILY: {
                    if (response.getEntity() != null) {
                        // Consuming the entity frees the pooled connection for reuse.
                        response.getEntity().consumeContent();
                    }
                    XmlSerializer serializer = Xml.newSerializer();
                    StringWriter writer = new StringWriter();
                    serializer.setOutput(writer);
                    serializer.startDocument("UTF-8", true);

                    serializer.startTag("", "movie");
                    serializer.startTag("", "result");
                    serializer.text("1");
                    serializer.endTag("", "result");
                    serializer.endTag("", "movie");
                    serializer.endDocument();
                    String xml = writer.toString();
                    ret = new ByteArrayInputStream(xml.getBytes(), 0, xml.length());

                    break;
                }
                // The entity is not consumed here; the returned stream holds the connection until
                // the caller reads or closes it.
                case HttpStatus.SC_OK: {
                    if (response != null) {
                        ret = response.getEntity().getContent();
                        contentLength = response.getEntity().getContentLength();
                        // Only the first Set-Cookie value starting with LDHUI_SESS is copied into
                        // the request data; all others are ignored.
                        Header[] cookies = response.getHeaders("Set-Cookie");
                        String cookie;

                        for (int i = 0; i < cookies.length; i++) {

                            cookie = cookies[i].getValue();
                            if (cookie.startsWith("LDHUI_SESS")) {
                                data.setCookie(cookie);
                                break;
                            }
                        }
                    }

                    break;
                }
                default: {
                    // error
                    LevelLog.info(TAG, "Got response: HTTP Code: " + code);

                    String desc = "";
                    if (response != null) {
                        // Reads the error body byte by byte so its text can be logged and attached
                        // to the exception; a read failure leaves desc empty.
                        ByteArrayOutputStream bos = new ByteArrayOutputStream();
                        int ch;
                        try {
                            InputStream in = response.getEntity().getContent();
                            while ((ch = in.read()) != -1) {
                                bos.write((byte) ch);
                            }
                            byte[] raw = bos.toByteArray();
                            // Decoded with the platform default charset.
                            desc = new String(raw);
                            LevelLog.info(TAG, "Error Description: " + desc);
                        } catch (Exception e) {
                            // Ignore
                        }
                        LevelLog.info(TAG,
                                "StatusLine: " + response.getStatusLine().toString());
                        // Frees the connection before the exception below is thrown.
                        response.getEntity().consumeContent();

                    }
                    // An empty body gives a plain ServerErrorException. Otherwise the body text
                    // becomes its detail: code 500 with body X gives the message "network error
                    // with error code 500" and the detail X.
                    if (StringUtils.isEmpty(desc)) {
                        throw new ServerErrorException("network error with error code "
                                + code);
                    } else {
                        throw new ServerErrorException(
                                "network error with error code " + code).setDetail(desc);
                    }
                }
            }
        } catch (ConnectTimeoutException timeout) {
            // ConnectTimeoutException needs its own catch because it is not a
            // SocketTimeoutException. Both become NetworkTimeoutException carrying the message and
            // the stack trace text.
            throw new NetworkTimeoutException(timeout.getMessage() + "\n"
                    + StringUtils.getStackTraceString(timeout));
        } catch (SocketTimeoutException timeout) {
            throw new NetworkTimeoutException(timeout.getMessage() + "\n"
                    + StringUtils.getStackTraceString(timeout));
        } catch (ServerErrorException e) {
            // Rethrown unchanged so the generic handler below does not rewrap it as a network
            // error.
            throw e;
        } catch (Exception e) {
            // Any other failure, including the rethrown body-building exception, becomes
            // NetworkErrorException with the message and stack trace text.
            throw new NetworkErrorException(e.getMessage() + "\n" + StringUtils.getStackTraceString(e));
        }
        return ret;
    }

    /**
     * Builds the client used for every request: HTTPS on port 443 and plain HTTP on port 80, a 10
     * s connect timeout, a 40 s read timeout, and no automatic redirects.
     */
    private static DefaultHttpClient createHttpClient() {
        SchemeRegistry schemeRegistry = new SchemeRegistry();

        SSLSocketFactory sslSocketFactory = null;
        try {
            KeyStore trustStore = KeyStore.getInstance(KeyStore.getDefaultType());
            // Loading with null arguments initializes an empty keystore, which is passed to
            // TlsSocketFactory; any failure falls back to the default SSL factory below.
            trustStore.load(null, null);
            sslSocketFactory = new TlsSocketFactory(trustStore);
        } catch (Exception e) {
            LevelLog.error(TAG, e.getMessage(), e);
        }
        if (sslSocketFactory == null) {
            sslSocketFactory = SSLSocketFactory.getSocketFactory();
        }

        X509HostnameVerifier hostNameVerifier = SSLSocketFactory.STRICT_HOSTNAME_VERIFIER;
        sslSocketFactory.setHostnameVerifier(hostNameVerifier);
        Scheme https = new Scheme("https", sslSocketFactory, 443);
        schemeRegistry.register(https);

        // Also sets the process-wide default verifier for HttpsURLConnection, so other code using
        // that class gets strict hostname checking too.
        HttpsURLConnection.setDefaultHostnameVerifier(hostNameVerifier);

        PlainSocketFactory plainSocketFactory = PlainSocketFactory.getSocketFactory();
        Scheme http = new Scheme("http", plainSocketFactory, 80);
        schemeRegistry.register(http);

        HttpParams params = new BasicHttpParams();
        HttpConnectionParams.setConnectionTimeout(params, 10000);
        HttpConnectionParams.setSoTimeout(params, 40000);

        // When the device uses a WAP proxy and the APN names a proxy host, every route defaults to
        // that proxy over HTTP; with no host, requests go direct.
        boolean using_wap = DeviceStatus.getInstance()
                .isUsingWapProxy(MovieDataManager.getInstance().getContext());
        if (using_wap) {

            ApnInfo apn_info = DeviceStatus
                    .getApnInfo(MovieDataManager.getInstance().getContext());

            ProxyInfo proxy = apn_info.proxy;
            if (proxy != null && !StringUtils.isEmpty(proxy.host)) {

                int port = proxy.getPort();
                HttpHost proxyHost = new HttpHost(proxy.host, port, "http");
                params.setParameter("http.route.default-proxy", proxyHost);
            }

        }
        // Turned off so that 301/302 reach the switch in execute instead of being followed.
        HttpClientParams.setRedirecting(params, false);
        // A thread-safe connection manager lets the one client serve concurrent requests.
        ThreadSafeClientConnManager manager = new ThreadSafeClientConnManager(params,
                schemeRegistry);
        return new DefaultHttpClient(manager, params);
    }

}
