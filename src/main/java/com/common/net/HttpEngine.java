/*
 * Sends one HTTP GET or POST described by an HttpRequestData through an Apache HttpClient and
 * returns the response body as an InputStream. Each engine builds its client once, through
 * createHttpClient, which sets up HTTPS through MySSLSocketFactory, turns off automatic redirects
 * and uses the WAP APN proxy when one is active. executeHttpRequest adds app-only headers and an
 * optional host-to-IP rewrite, attaches the POST body and appends the engine's persistent extra
 * headers. It then maps the status code: 200 returns the body stream, 301 and 302 return a small
 * generated XML document, and anything else throws. Transport failures become
 * NetworkTimeoutException or NetworkErrorException.
 */
package com.common.net;

import com.common.push.net.Server;

import android.net.Uri;
import android.util.Xml;

import com.common.push.Log.AppLog;
import com.common.util.DeviceInfo;
import com.common.util.TimeUtils;
import com.common.util.Tools;
import com.netease.mobilebench.proxy.HttpClientProxy;
import com.netease.movie.context.AppContext;
import com.netease.movie.document.AppConfig;
import com.netease.movie.document.DelayEvent;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.StringWriter;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.net.URI;
import java.net.UnknownHostException;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import org.apache.http.Header;
import org.apache.http.HttpHost;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.client.params.HttpClientParams;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.conn.params.ConnRoutePNames;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.scheme.SocketFactory;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.conn.ssl.X509HostnameVerifier;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.xmlpull.v1.XmlSerializer;

public class HttpEngine {

    private static final String TAG = HttpEngine.class.getName();

    /**
     * Connect timeout in milliseconds (10 000). The default read timeout in createHttpParams is
     * four times this, 40 000 ms.
     */
    private static final int TIMEOUT = 10 * 1000;

    private HttpClient httpClient;

    /**
     * Extra headers sent with every request from this engine. They persist across calls until
     * reset() clears them, and they are added with addHeader, so they sit alongside any header of
     * the same name set earlier in executeHttpRequest.
     */
    private HashMap<String, String> headers = new HashMap<String, String>();

    /**
     * Content length of the last 200 response: -1 before any success, and negative when the server
     * states no length. Non-200 responses leave it unchanged.
     */
    long length = -1;
    private int timeoutMs = TIMEOUT;

    public long getLength() {
        return length;
    }

    /**
     * Builds a fresh client, then tries to replace it with what HttpClientProxy.getHttpClientProxy
     * returns. If that call throws, the plain client is kept.
     */
    private HttpEngine() {
        this.httpClient = createHttpClient();
        try {
            this.httpClient = HttpClientProxy.getHttpClientProxy((DefaultHttpClient) httpClient);
        } catch (Exception e) {

        }
    }

    /**
     * Each call gets its own client and connection manager, so extra headers and length are never
     * shared between engines.
     */
    public static HttpEngine create() {
        return new HttpEngine();
    }

    public void addHeader(String key, String value) {
        this.headers.put(key, value);
    }

    /**
     * Clears only the extra headers. The last length and any timeout set through setTimoutMs
     * remain.
     */
    public void reset() {
        this.headers.clear();
    }

    /**
     * Changes the socket read limit in the client's params, so it applies to every later request
     * through this engine. The 10 s connect timeout is not touched.
     */
    public void setTimoutMs(int timeoutMs) {
        this.timeoutMs = timeoutMs;
        httpClient.getParams().setIntParameter("http.socket.timeout", timeoutMs);
    }

    /**
     * Returns null without touching the network when the URL is null or blank. For a 200 the
     * result is the live entity content, so reading it to the end or closing it is what frees the
     * pooled connection.
     */
    public InputStream executeHttpRequest(HttpRequestData request)
            throws NetworkTimeoutException, NetworkErrorException, ServerErrorException {
        String url = request.getUrl();
        if (url == null || url.trim().length() == 0) {
            return null;
        }
        try {
            HttpUriRequest httpRequest;
            if (request.isGet()) {
                httpRequest = new HttpGet(url);
            } else {
                httpRequest = new HttpPost(url);
            }

            // User-Agent, Referer, gzip, Cookie, X-Online-Host and the host rewrite apply only to
            // app URLs. Other URLs go out with just the engine's extra headers and any
            // Content-Type.
            if (request.isAppUrl()) {

                if(HttpRequestData.userAgent != null) {
                    httpRequest.setHeader("User-Agent", HttpRequestData.userAgent);
                }

                if (null != request.getReferer()) {
                    httpRequest.setHeader("Referer", request.getReferer());
                }
                if (request.isGzip()) {
                    httpRequest.setHeader("Accept-Encoding", "gzip");
                }
                if (request.getCookie() != null) {
                    httpRequest.setHeader("Cookie", request.getCookie());
                }

                // X-Online-Host repeats the target host name. A parse failure only skips this
                // header.
                try {
                    httpRequest.setHeader("X-Online-Host", Uri.parse(url).getHost());
                } catch (Exception e) {

                }

                try {
                    Uri uri = Uri.parse(url);
                    String host = uri.getHost();
                    if (host.equals("tickets.example")) {
                        if (Tools.isIpAddress(AppConfig.IP_ONLINE)) {
                            httpRequest.setHeader("Host", "tickets.example");
                            url = url.replace("//tickets.example", "//" + AppConfig.IP_ONLINE);
                            ((HttpRequestBase) httpRequest).setURI(URI.create(url));
                        }
                    }
                } catch (Exception e) {
                } catch (Error e) {
                }
            }

            AppLog.debug("Request Url : ", url);

            // A body is attached only to a POST with data. A POST whose data is null is sent with
            // no entity.
            if (!request.isGet() && request.getData() != null) {
                // With a file, the body is the form data followed by &headPhoto= and then the
                // file's raw bytes, all buffered in memory. An exception while building it fails
                // the request with NetworkErrorException.
                if (request.getFile() != null) {
                    ByteArrayOutputStream os = new ByteArrayOutputStream();
                    ByteArrayEntity byteEntity;
                    try {
                        os.write(request.getData());
                        FileInputStream imageInput = new FileInputStream(request.getFile());
                        try {
                            os.write("&headPhoto=".getBytes());
                            byte buffer[] = new byte[1024];
                            int read = buffer.length;
                            while (read != -1 && read == buffer.length) {
                                read = imageInput.read(buffer);
                                if (read != -1) {
                                    os.write(buffer, 0, read);
                                }
                            }
                        } finally {
                            imageInput.close();
                        }
                        httpRequest.setHeader("Content-Type", "application/x-www-form-urlencoded");
                        byteEntity = new ByteArrayEntity(os.toByteArray());
                        ((HttpPost) httpRequest).setEntity(byteEntity);
                    } catch (Exception localException) {
                        throw localException;
                    }
                } else {
                    httpRequest.setHeader("Content-Type", "application/x-www-form-urlencoded");
                    ByteArrayEntity byteEntity = new ByteArrayEntity(request.getData());
                    ((HttpPost) httpRequest).setEntity(byteEntity);
                }
            }

            // Engine-level headers are added last, after the app headers and Content-Type.
            for (Iterator<Map.Entry<String, String>> iter = headers.entrySet().iterator(); iter.hasNext(); ) {
                Map.Entry<String, String> entry = iter.next();
                httpRequest.addHeader(entry.getKey(), entry.getValue());
            }

            InputStream is = null;

            long stime = System.currentTimeMillis();

            HttpResponse response = httpClient.execute(httpRequest);
            int code = response.getStatusLine().getStatusCode();

            // Non-image requests get a DelayEvent with the status code, the body length, the time
            // from stime until the response arrived, the start time, the short URL and the network
            // type (1 for Wi-Fi, 2 otherwise).
            if (!request.isImageRequest()) {
                DelayEvent networlDelayEvent = new DelayEvent();
                networlDelayEvent.setCode(code);

                if (response != null && response.getEntity() != null) {
                    networlDelayEvent.setData(response.getEntity().getContentLength() + "");
                }

                networlDelayEvent.setLength(System.currentTimeMillis() - stime);
                networlDelayEvent.setStime(TimeUtils.getFullDate(stime));
                networlDelayEvent.setUrl(request.getShortUrl());
                networlDelayEvent.setWifi(DeviceInfo.getInstance()
                        .isWifiConnected(AppContext.getInstance().getContext()) ? 1 : 2);
            }

            switch (code) {
                case HttpStatus.SC_OK:
                    if (response != null) {
                        is = response.getEntity().getContent();
                        length = response.getEntity().getContentLength();
                        // Captures the session cookie. The first Set-Cookie value starting with
                        // LDHUI_SESS is stored on the request, so a later call with the same
                        // request object sends it back as the Cookie header.
                        Header[] objects = response.getHeaders("Set-Cookie");
                        for (int i = 0; i < objects.length; i++) {
                            String key = objects[i].getValue();
                            if (key.startsWith("LDHUI_SESS")) {
                                request.setCookie(key);
                                break;
                            }
                        }
                    }
                    break;
                // Redirects are not followed, because createHttpClient disables them. Either code
                // becomes a fixed XML document, a movie root holding result with text 1, returned
                // in place of the body.
                case HttpStatus.SC_MOVED_PERMANENTLY:
                case HttpStatus.SC_MOVED_TEMPORARILY:
                    if (response.getEntity() != null) {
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
                    is = new ByteArrayInputStream(xml.getBytes(), 0, xml.length());
                    break;

                // Every other status throws ServerErrorException. When the body can be read, it is
                // logged and attached with setErrordJson; otherwise errorJson stays empty and the
                // exception carries only the code.
                default:
                    AppLog.info(TAG, "Got response: HTTP Code: " + code);

                    String errorJson = "";
                    if (response != null) {
                        try {
                            ByteArrayOutputStream baos = new ByteArrayOutputStream();
                            try {
                                is = response.getEntity().getContent();
                            } catch (Exception localException) {
                            }
                            for (int c = is.read(); c != -1; c = is.read()) {
                                baos.write(c);
                            }
                            byte[] data = baos.toByteArray();
                            errorJson = new String(data);
                            AppLog.info(TAG, "Error Description: " + errorJson);
                        } catch (Exception e) {
                        }
                        AppLog.info(TAG, "StatusLine: " + response.getStatusLine().toString());
                        // Consumes whatever remains of the entity so the connection goes back to
                        // the pool before the throw.
                        if (response.getEntity() != null) {
                            response.getEntity().consumeContent();
                        }
                    }

                    if (Tools.isEmpty(errorJson)) {
                        throw new ServerErrorException("network error with error code " + code);
                    }

                    throw new ServerErrorException("network error with error code " + code).setDetail(errorJson);
            }

            return is;
        } catch (ConnectTimeoutException e) {
            throw new NetworkTimeoutException(e.getMessage() + "\n" + Tools.getStackTrace(e));
        } catch (SocketTimeoutException e) {
            throw new NetworkTimeoutException(e.getMessage() + "\n" + Tools.getStackTrace(e));
        } catch (ServerErrorException e) {
            throw e;
        } catch (Exception e) {
            throw new NetworkErrorException(e.getMessage() + "\n" + Tools.getStackTrace(e));
        }
    }

    /**
     * Builds fresh params for each client: 10 s to connect and 40 s to read. On a WAP APN with a
     * non-empty proxy address, every route goes through that proxy as plain http on its port.
     */
    private static final HttpParams createHttpParams() {
        // Set some basic options
        HttpParams params = new BasicHttpParams();
        HttpConnectionParams.setConnectionTimeout(params, TIMEOUT);
        // set default socket timeout to 40s
        HttpConnectionParams.setSoTimeout(params, TIMEOUT * 4);

        DeviceInfo deviceInfo = DeviceInfo.getInstance();
        // CMWAP
        if (deviceInfo.isWapApn(AppContext.getInstance().getContext())) {
            Server proxySever = deviceInfo.getApn(AppContext.getInstance().getContext()).getProxyServer();
            if (proxySever != null) {
                String defaultHost = proxySever.getAddress();
                if (!Tools.isEmpty(defaultHost)) {
                    int defaultPort = proxySever.getPort();
                    HttpHost httpHost = new HttpHost(defaultHost, defaultPort, HttpHost.DEFAULT_SCHEME_NAME);
                    params.setParameter(ConnRoutePNames.DEFAULT_PROXY, httpHost);
                }
            }
        }
        return params;
    }


    /**
     * http client
     */
    public static final DefaultHttpClient createHttpClient() {
        // HTTPS first tries MySSLSocketFactory over an empty, freshly loaded key store. If that
        // throws, it is logged and the library's default SSL factory is used instead.
        SchemeRegistry supportedSchemes = new SchemeRegistry();
        SSLSocketFactory sf = null;
        try {
            KeyStore trustStore = KeyStore.getInstance(KeyStore.getDefaultType());
            trustStore.load(null, null);

            sf = new MySSLSocketFactory(trustStore);
        } catch (Exception e) {
            AppLog.error(TAG, e.getMessage(), e);
        }

        if (sf == null) {
            sf = SSLSocketFactory.getSocketFactory();
        }

        // The strict verifier is set on the factory and also as the default for
        // HttpsURLConnection. That second call changes hostname checking for every
        // HttpsURLConnection in the process, not just this client.
        X509HostnameVerifier hostnameVerifier = SSLSocketFactory.STRICT_HOSTNAME_VERIFIER;
        sf.setHostnameVerifier(hostnameVerifier);

        supportedSchemes.register(new Scheme("https", sf, 443));
        HttpsURLConnection.setDefaultHostnameVerifier(hostnameVerifier);

        // and for non-ssl
        SocketFactory socketFactory = PlainSocketFactory.getSocketFactory();
        supportedSchemes.register(new Scheme("http", socketFactory, 80));

        HttpParams httpParams = createHttpParams();
        // Redirects are off so that executeHttpRequest sees 301 and 302 itself.
        HttpClientParams.setRedirecting(httpParams, false);

        // The thread-safe manager pools connections, so one client can serve concurrent requests.
        ClientConnectionManager ccm = new ThreadSafeClientConnManager(httpParams, supportedSchemes);

        return new DefaultHttpClient(ccm, httpParams);
    }


    // Validates certificate chains against the platform's trusted CAs.
    private static class MyX509TrustManager implements X509TrustManager {

        private final X509TrustManager defaultTrustManager;

        /**
         * Initialising with a null KeyStore loads the platform's default trust anchors, and the
         * first X509TrustManager found is used. If there is none, the KeyStoreException travels
         * through MySSLSocketFactory and makes createHttpClient fall back to the default factory.
         */
        MyX509TrustManager() throws NoSuchAlgorithmException, KeyStoreException {
            TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            factory.init((KeyStore) null);
            X509TrustManager found = null;
            for (TrustManager manager : factory.getTrustManagers()) {
                if (manager instanceof X509TrustManager) {
                    found = (X509TrustManager) manager;
                    break;
                }
            }
            if (found == null) {
                throw new KeyStoreException("No X509TrustManager available");
            }
            defaultTrustManager = found;
        }

        @Override
        public void checkClientTrusted(X509Certificate[] chain, String authType)
                throws CertificateException {
            defaultTrustManager.checkClientTrusted(chain, authType);
        }

        @Override
        public void checkServerTrusted(X509Certificate[] chain, String authType)
                throws CertificateException {
            // A CertificateException from the delegate rejects the server chain and aborts the
            // handshake.
            defaultTrustManager.checkServerTrusted(chain, authType);
        }

        @Override
        public X509Certificate[] getAcceptedIssuers() {
            return defaultTrustManager.getAcceptedIssuers();
        }

    }

    /**
     * Sockets come from this class's own TLS context, which uses MyX509TrustManager, rather than
     * from the key store passed to super.
     */
    private static class MySSLSocketFactory extends SSLSocketFactory {
        /**
         * This field initialiser runs right after super(truststore), so its
         * NoSuchAlgorithmException surfaces through the constructor's throws clause.
         */
        SSLContext sslContext = SSLContext.getInstance("TLS");

        public MySSLSocketFactory(KeyStore truststore) throws NoSuchAlgorithmException,
                KeyManagementException, KeyStoreException, UnrecoverableKeyException {
            super(truststore);

            TrustManager tm = new MyX509TrustManager();
            // No key managers and default randomness, so no client certificate is offered.
            sslContext.init(null, new TrustManager[]{tm}, null);
        }

        @Override
        public Socket createSocket(Socket socket, String host, int port, boolean autoClose)
                throws IOException, UnknownHostException {
            // A port of -1 means no port was given, and 443 is used instead.
            if (port == -1) {
                port = 443;
            }
            SSLSocket sslSocket = (SSLSocket) sslContext.getSocketFactory().createSocket(socket, host, port, autoClose);
            getHostnameVerifier().verify(host, sslSocket);
            return sslSocket;
        }

        @Override
        public Socket createSocket() throws IOException {
            // Returns an unconnected socket, which the connection manager connects later.
            return sslContext.getSocketFactory().createSocket();
        }

        @Override
        public boolean isSecure(Socket sock) throws IllegalArgumentException {
            // Every socket is reported as secure, whatever is passed in.
            return true;
        }
    }

}
