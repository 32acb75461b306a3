/*
 * Signs and sends OAuth 1.0 HMAC-SHA1 requests for several API types. An int type picks the
 * consumer key and secret from Configuration and the token from AccountManager2. Requests leave
 * through one of several transports: HttpURLConnection in httpRequest (optionally through a WAP
 * proxy), the pooled commons-httpclient client in post and executeHttpMethod, a fresh HttpClient
 * in uploadFile, or HttpEngine for signed GETs of type 3. Signing builds a base string from the
 * method, a normalized URL and the sorted oauth, request and query parameters, then keys HMAC-SHA1
 * with the encoded consumer secret and token secret. Failures during the exchange are logged and
 * returned as an ApiResponse with status -2, except in oauthGet, which rethrows.
 */
package unnamed;

import com.common.net.HttpEngine;
import com.common.net.HttpRequestData;

import com.common.weibo.Configuration;
import com.common.weibo.OAuthToken;
import com.common.weibo.PostParameter;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.URL;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import java.util.zip.GZIPInputStream;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import org.apache.commons.httpclient.DefaultHttpMethodRetryHandler;
import org.apache.commons.httpclient.Header;
import org.apache.commons.httpclient.HttpClient;
import org.apache.commons.httpclient.HttpMethod;
import org.apache.commons.httpclient.MultiThreadedHttpConnectionManager;
import org.apache.commons.httpclient.cookie.CookiePolicy;
import org.apache.commons.httpclient.methods.PostMethod;
import org.apache.commons.httpclient.methods.multipart.FilePart;
import org.apache.commons.httpclient.methods.multipart.MultipartRequestEntity;
import org.apache.commons.httpclient.methods.multipart.Part;
import org.apache.commons.httpclient.methods.multipart.StringPart;
import org.apache.commons.httpclient.params.HttpClientParams;
import org.apache.commons.httpclient.params.HttpConnectionManagerParams;
import org.apache.commons.httpclient.protocol.Protocol;
import org.apache.commons.httpclient.protocol.SSLProtocolSocketFactory;

/**
 * Instances hold a connection pool, an HttpClient and per-type default headers; the static members
 * sign and send without touching any instance state.
 */
public class OAuthHttpClient {
    public static final String TAG = OAuthHttpClient.class.getName();
    /**
     * Shared by every signed request; it is added to each parameter list, and sorting those lists
     * only reorders references without changing this object.
     */
    private static final PostParameter signatureMethodParam = new PostParameter("oauth_signature_method", "HMAC-SHA1");
    /**
     * One generator supplies the nonces for both signing paths, across all instances.
     */
    private static final SecureRandom NONCE_RANDOM = new SecureRandom();
    private MultiThreadedHttpConnectionManager connectionManager;
    private HttpClient httpClient;
    /**
     * Filled only by the int constructor and sent only on the HttpURLConnection path through
     * setRequestHeaders; a repeated name keeps the last value put.
     */
    private Map<String, String> headers;

    /**
     * Read only by executeHttpMethod, which refuses an OAuth2 request while this is null.
     */
    private String accessToken;

    // 记录请求类型，默认为-1，有取值后，一律不会改变
    int apiType;
    /**
     * Millisecond timeouts used only by httpRequest; a value of zero or less leaves the
     * HttpURLConnection defaults in place. The pooled client has its own 2000 ms limits.
     */
    int connectTimeout = 5000;
    int readTimeout = 5000;

    /**
     * The byte parameter only separates this signature from the public int constructor, and its
     * value is never read. Each instance gets its own connection pool and HttpClient.
     */
    private OAuthHttpClient(byte flag) {
        this.headers = new HashMap<>();

        apiType = -1;
        httpClient = null;
        connectionManager = new MultiThreadedHttpConnectionManager();
        HttpConnectionManagerParams params = connectionManager.getParams();
        // Allows up to 150 pooled connections per host, with 2000 ms connect and socket read
        // timeouts for post and executeHttpMethod.
        params.setDefaultMaxConnectionsPerHost(150);
        params.setConnectionTimeout(2000);
        params.setSoTimeout(2000);
        HttpClientParams clientParams = new HttpClientParams();
        // Cookies from responses are neither stored nor sent back.
        clientParams.setCookiePolicy(CookiePolicy.IGNORE_COOKIES);
        httpClient = new HttpClient(clientParams, connectionManager);
        // Registration replaces the https handler for the whole JVM, so every commons-httpclient
        // user, including the fresh client in uploadFile, gets this socket factory; it runs again
        // each time an instance is built.
        Protocol.registerProtocol("https", new Protocol("https", new SSLProtocolSocketFactory(), 443));
    }

    public OAuthHttpClient() {
        this((byte) 0);
    }

    /**
     * Only types 0 and 1 keep their value in apiType. Type 3 keeps its two headers but ends with
     * apiType -1, as does any other type. The request methods take their own type argument and do
     * not read apiType.
     */
    public OAuthHttpClient(int type) {
        this();
        apiType = type;

        switch (apiType) {
            case 0 :
                this.addHeader("User-Agent", "tblog4j http://open.t.163.com");
                // Asking for gzip is why httpRequest checks Content-Encoding and wraps the stream
                // in a GZIPInputStream.
                this.addHeader("Accept-Encoding", "gzip");
                this.addHeader("TBlog-Client-URL", "http://open.t.163.com");
                this.addHeader("TBlog-Client-Version", "1.0");
                break;

            case 1 :
                this.addHeader("X-Weibo-Client-URL", "http://open.t.sina.com.cn/-1.2.0.xml");
                this.addHeader("User-Agent", "weibo4j http://open.t.sina.com.cn/ /1.2.0");
                this.addHeader("Accept-Encoding", "gzip");
                this.addHeader("X-Weibo-Client-Version", "1.2.0");
                break;
            case 3:
                this.addHeader("Connection", "Keep-Alive");
                this.addHeader("Charset", "UTF-8");
                // falls through: the type is reset to -1
            default:
                apiType = -1;
                break;
        }
    }

    private void addHeader(String name, String value) {
        headers.put(name, value);
    }

    /**
     * Signs a GET with the type 3 credentials and returns the URL with every parameter and
     * oauth_signature appended; a null params array counts as empty. No oauth_token parameter is
     * added here, yet when a default token exists its secret still forms the second half of the
     * HMAC key.
     */
    private static String buildSignedUrl(String url, PostParameter[] params) {
        if (params == null) {
            params = new PostParameter[0];
        }
        long seconds = System.currentTimeMillis() / 1000L;
        // nextInt(9876599) yields 0 to 9876598, so after adding 123400 the nonce runs from 123400
        // to 9999998, always six or seven digits.
        String nonce = String.valueOf(NONCE_RANDOM.nextInt(9876599) + 123400);
        List oauthParamList = new ArrayList(5);
        oauthParamList.add(new PostParameter("oauth_consumer_key", Configuration.getInstance().getConsumerKey(3)));
        oauthParamList.add(signatureMethodParam);
        oauthParamList.add(new PostParameter("oauth_timestamp", String.valueOf(seconds)));
        oauthParamList.add(new PostParameter("oauth_nonce", nonce));
        oauthParamList.add(new PostParameter("oauth_version", "1.0"));
        List allParamsList = new ArrayList(oauthParamList.size() + params.length);
        allParamsList.addAll(oauthParamList);
        // The oauth fields come first, then the caller's parameters in array order; the query
        // string below uses this order.
        allParamsList.addAll(toParamList(params));
        Collections.sort(oauthParamList);
        // The query string is joined before the list is sorted and before the URL's own query
        // pairs are added. It therefore carries only the oauth and caller parameters, unencoded,
        // and is attached with '&' when the URL already has a '?'.
        String signedUrl = url + (url.indexOf("?") == -1 ? "?" : "&") + joinParams(allParamsList);
        // The URL's existing query pairs join the list only for the base string; normalizeParams
        // then sorts the whole list in place.
        parseQueryParams(url, allParamsList);
        // The URL and the joined parameter string are each encoded once more, e.g.
        // GET&http%3A%2F%2Fhost%2Fpath&a%3D1%26b%3D2 for parameters a=1 and b=2.
        StringBuffer base = new StringBuffer("GET&").append(urlEncodeRfc3986(normalizeUrl(url))).append("&");
        base.append(OAuthHttpClient.urlEncodeRfc3986(normalizeParams(allParamsList)));
        String baseString = base.toString();
        LevelLog.info(TAG, "base string :  "+ base.toString());
        // The signature is percent-encoded and always becomes the last query parameter; if
        // hmacSignWithSecrets returns null, urlEncodeRfc3986 turns it into an empty value.
        return signedUrl
                + "&oauth_signature="
                + urlEncodeRfc3986(hmacSignWithSecrets(baseString, Configuration.getInstance().getConsumerSecret(3),
                AccountManager2.getInstance().getDefaultToken() == null ? null
                        : AccountManager2.getInstance().getDefaultToken().getTokenSecret()));
    }

    /**
     * Joins name=value pairs with '&' in list order without encoding either part, so [a=1, b=x y]
     * gives a=1&b=x y.
     */
    private static String joinParams(List<PostParameter> paramList) {
        StringBuilder builder = new StringBuilder();
        for (PostParameter param : paramList) {
            if (builder.length() != 0)
                builder.append("&");
            builder.append(param.getName());
            builder.append("=");
            builder.append(param.getValue());
        }
        return builder.toString();
    }


    /**
     * Sends a type 3 signed GET through HttpEngine and returns the whole body as a String decoded
     * with the platform default charset. Any failure while executing or reading is rethrown
     * wrapped in a new Exception that keeps the original as its cause.
     */
    public static String oauthGet(String url, PostParameter[] params) throws Exception {
        InputStream in = null;
        String retStr;
        HttpEngine client = null;
        url = buildSignedUrl(url, params);
        client = HttpEngine.create();
        HttpRequestData data = new HttpRequestData();
        data.setAppUrl(false);
        data.setGet(true);
        data.setUrl(url);
        ByteArrayOutputStream bout = null;
        try {
            in = client.executeHttpRequest(data);
            bout = new ByteArrayOutputStream();
            int i = -1;
            // Reads one byte per call until the end of the stream, so the whole body is held in
            // memory before it is converted.
            while ((i = in.read()) != -1) {
                bout.write(i);
            }
            byte[] arr = bout.toByteArray();
            retStr = new String(arr);
            LevelLog.debug("tencent accessToken", "response length: " + retStr.length());
            return retStr;
        } catch (Exception e) {
                throw new Exception(e);
        } finally {
            // Both streams are closed whether or not the read succeeded, and close failures are
            // swallowed so they cannot replace the returned string or the wrapped exception.
            try {
                if (in != null) in.close();
                if (bout != null) bout.close();
            } catch (Exception ignored) {}
        }



    }

    /**
     * Send HTTP Method
     *
     * @param httpMethod
     * @param requestOauth2
     * @return Response
     */
    private ApiResponse executeHttpMethod(HttpMethod httpMethod, Boolean requestOauth2) {
        ApiResponse response;

        // Runs the method on the pooled client and copies the status and body into a new
        // ApiResponse. When requestOauth2 is true and accessToken is null, the
        // IllegalStateException is caught below and reported as status -2, like any I/O failure.
        // The connection is released on every path, which returns the slot to the pool.
        try {
            // The local address is looked up on every call, even when requestOauth2 is false and
            // the result goes unused; a lookup failure also ends in status -2.
            InetAddress ia = InetAddress.getLocalHost();
            // This local list shadows the headers field, so the instance headers are never sent on
            // this path.
            List<Header> headers = new ArrayList<Header>();
            if (requestOauth2) {
                if (accessToken != null) {
                    headers.add(new Header("Authorization", "OAuth2 " + accessToken));
                    headers.add(new Header("API-RemoteIP", ia.getHostAddress()));
                    // Defaults are set on the shared host configuration rather than on this
                    // method, so they stay in place for later calls on this client, including
                    // calls with requestOauth2 false.
                    httpClient.getHostConfiguration().getParams().setParameter("http.default-headers", headers);
                } else {
                    throw new IllegalStateException("Oauth2 token is not set!");
                }
            }
            // Retries up to three times; the false flag means a request whose body was already
            // sent is not retried.
            httpMethod.getParams().setParameter("http.method.retry-handler",
                    new DefaultHttpMethodRetryHandler(3, false));
            httpClient.executeMethod(httpMethod);
            response = new ApiResponse();
            response.setBody(httpMethod.getResponseBodyAsString());
            response.setStatusCode(httpMethod.getStatusCode());
        } catch (Exception e) {
            LevelLog.error(TAG, e.getMessage(), e);
            return (new ApiResponse(null, -2));
        } finally {
            httpMethod.releaseConnection();
        }

        return response;
    }

    /**
     * 向服务器请求HttpRequest
     *
     * @param type
     * @param urlStr
     * @param params
     * @param method
     * @return
     */
    public final ApiResponse httpRequest(int type, String urlStr, PostParameter[] params,
                                         String method) {
        // Sends one request and wraps the chosen stream in an ApiResponse. type picks both the
        // signing credentials and the transport: type 3 goes through HttpEngine, and any other
        // type goes through HttpURLConnection. On that second path method must be a non-null,
        // upper-case HTTP method, since it is compared with "POST" and passed to setRequestMethod.
        // Exceptions are logged and mapped to status -2.
        URL url;
        HttpURLConnection conn = null;
        OutputStream out = null;
        InputStream in = null;
        // Stays -1 on the type 3 path, because the HttpEngine response code is never read, so type
        // 3 always takes the branch at 319 and gets its stream with status -1.
        int statusCode = -1;
        ApiResponse response = null;

        try {
            // Type 3 always sends a signed GET through HttpEngine, whatever method is given, and
            // sends no form body.
            if (type == 3) {
                urlStr = buildSignedUrl(urlStr, params);

                HttpEngine client = null;
                client = HttpEngine.create();
                HttpRequestData data = new HttpRequestData();
                data.setUrl(urlStr);
                data.setAppUrl(false);
                data.setGet(true);
                in = client.executeHttpRequest(data);
            } else {
                Proxy proxy = null;
                url = null;
                // On a WAP APN that reports a proxy host, the connection is opened through an HTTP
                // proxy. When the APN info or its proxy is missing, conn stays null and a direct
                // connection is opened below.
                if (DeviceStatus.getInstance().isUsingWapProxy(MovieDataManager.getInstance().getContext())) {
                    ApnInfo info = DeviceStatus.getApnInfo(MovieDataManager.getInstance().getContext());
                    if (info != null) {
                        ProxyInfo proxyInfo = info.proxy;
                        if (proxyInfo != null) {
                            proxy = new Proxy(Proxy.Type.HTTP, new InetSocketAddress(proxyInfo.host,
                                    proxyInfo.getPort()));
                            url = new URL(urlStr);
                            conn = (HttpURLConnection) url.openConnection(proxy);
                        }
                    }
                }

                if (conn == null) {
                    url = new URL(urlStr);
                    conn = (HttpURLConnection) url.openConnection();
                }

                if (connectTimeout > 0) {
                    conn.setConnectTimeout(connectTimeout);
                }
                if (readTimeout > 0) {
                    conn.setReadTimeout(readTimeout);
                }

                conn.setDoInput(true);
                // Headers are set before the method and the body, because HttpURLConnection
                // rejects header changes once it is connected. The signature covers urlStr, query
                // pairs included.
                setRequestHeaders(type, urlStr, params, conn, method);
                conn.setRequestMethod(method);

                // Only an exact "POST" gets a form body; other methods send just the headers and
                // the URL.
                if (method.equals("POST")) {
                    conn.setRequestProperty("Content-Type",
                            "application/x-www-form-urlencoded");
                    conn.setDoOutput(true);
                    String paramStr = "";
                    if (params != null) {
                        // A null params array sends an empty body with Content-Length 0.
                        paramStr = buildFormBody(params);
                    }
                    // The body is already percent-encoded ASCII, so its UTF-8 byte count equals
                    // its character count.
                    byte[] b = paramStr.getBytes("UTF-8");
                    conn.setRequestProperty("Content-Length", Integer.toString(b.length));
                    out = conn.getOutputStream();
                    out.write(b);
                    out.flush();
                }

                // getResponseCode sends the request if it has not gone out yet and blocks until
                // the status line arrives, within readTimeout.
                statusCode = conn.getResponseCode();
                LevelLog.info(TAG, "Response Code : " + statusCode);
            }

            // A 200 reads the normal stream. Any other code on the HttpURLConnection path reads
            // the error stream, which can be null, and then ApiResponse receives null.
            if (HttpURLConnection.HTTP_OK == statusCode) {
                in = conn.getInputStream();
                // The stream is unwrapped only when the server labels the body with
                // Content-Encoding gzip.
                if (in != null && "gzip".equals(conn.getContentEncoding())) {
                    in = new GZIPInputStream(in);
                }
                response = new ApiResponse(in, statusCode);
            } else if (type == 3) {
                response = new ApiResponse(in, statusCode);
            } else {
                in = conn.getErrorStream();
                if (in != null && "gzip".equals(conn.getContentEncoding())) {
                    in = new GZIPInputStream(in);
                }
                response = new ApiResponse(in, statusCode);
                if (response.getFirstLine() != null) {
                    LevelLog.error(TAG, "error result : " + response.getFirstLine());
                }
            }
        } catch (Exception e) {
            LevelLog.error(TAG, e.getMessage(), e);
            return (new ApiResponse(null, -2));
        } finally {
            // The connection is disconnected and the output stream closed on every path, including
            // the early -2 return.
            if (conn != null) {
                conn.disconnect();
            }
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e1) {
                }
            }
        }
        return response;
    }

    /**
     * 文件上传
     *
     * @param urlString
     * @param params
     * @param file
     * @return
     */
    public static ApiResponse uploadFile(int type, String urlString, PostParameter[] params,
                                         File file) {
        // Posts the parameters and one file as multipart/form-data on a new, unpooled HttpClient,
        // signing with the credentials and token stored for type. The string parts keep the order
        // of params, and the file always takes the last slot under the field name pic with content
        // type image/jpeg. The signature covers only POST, the URL and the string parameters, not
        // the file.
        PostMethod postMethod = new PostMethod(urlString);
        ApiResponse response = null;
        HttpClient httpclient = new HttpClient();
        try {
            Part[] parts = null;
            // One extra slot is kept for the file after the string parts; with null params the
            // array holds only the file.
            if (params == null) {
                parts = new Part[1];
            } else {
                parts = new Part[params.length + 1];
            }
            if (params != null) {
                int i = 0;
                for (PostParameter parameter : params) {
                    parts[i++] = new StringPart(parameter.getName(), parameter.getValue(), "UTF-8");
                }
            }
            FilePart filePart = new FilePart("pic", file.getName(), file, "image/jpeg", "UTF-8");
            // Binary transfer encoding sends the file bytes unchanged rather than in a text-safe
            // form.
            filePart.setTransferEncoding("binary");

            parts[parts.length - 1] = filePart;
            postMethod.setRequestEntity(new MultipartRequestEntity(parts, postMethod.getParams()));

            List<Header> headers = new ArrayList<Header>();
            String authHeader = buildAuthorizationHeader(type, "POST", urlString, params,
                                                            AccountManager2.getInstance().getToken(type));
            headers.add(new Header("Authorization", authHeader));
            // Default headers on this single-use client affect only this upload.
            httpclient.getHostConfiguration().getParams()
                    .setParameter("http.default-headers", headers);
            httpclient.executeMethod(postMethod);
            response = new ApiResponse();
            response.setBody(postMethod.getResponseBodyAsString());
            response.setStatusCode(postMethod.getStatusCode());

        } catch (Exception e) {
            LevelLog.error(TAG, e.getMessage(), e);
            return (new ApiResponse(null, -2));
        } finally {
            postMethod.releaseConnection();
        }
        return response;
    }

    /**
     * Builds an application/x-www-form-urlencoded body with URLEncoder, so a space becomes '+'
     * here, whereas percentEncode makes it %20. For example, name "a b" and x "y*" give
     * name=a+b&x=y*.
     */
    private static String buildFormBody(PostParameter[] parameters) {
        StringBuffer buffer = new StringBuffer();
        boolean first = true;
        for (int i = 0; i < parameters.length; i++) {
            if (first)
                first = false;
            else
                buffer.append("&");
            try {
                buffer.append(URLEncoder.encode(parameters[i].getName(), "UTF-8")).append("=")
                        .append(URLEncoder.encode(parameters[i].getValue(), "UTF-8"));
            } catch (UnsupportedEncodingException e1) {
            }
        }
        return buffer.toString();
    }

    /**
     * Adds the OAuth Authorization header for type, then every instance header. The token comes
     * from AccountManager2 and may be null, in which case the header carries no oauth_token.
     */
    private void setRequestHeaders(int type, String url, PostParameter[] params,
                                   HttpURLConnection con, String httpMethod) {
        con.addRequestProperty("Authorization", buildAuthorizationHeader(type, httpMethod, url,
                params, AccountManager2.getInstance().getToken(type)));
        for (String headerKey : headers.keySet()) {
            con.addRequestProperty(headerKey, headers.get(headerKey));
        }
    }
    /**
     * Computes an HMAC-SHA1 signature over httpMethod, the normalized url and all oauth, request
     * and query parameters, and returns it as an Authorization header value. For type 0 the
     * request parameters are also copied into the header, after the oauth fields and before
     * oauth_signature. Other types put only oauth fields there.
     */
    private static String buildAuthorizationHeader(int type, String httpMethod, String url,
                                                   PostParameter[] params, OAuthToken token) {
        long seconds = System.currentTimeMillis() / 1000L;
        // The nonce is a random int added to the current seconds as a long, so it can be negative.
        String oauthNonce = String.valueOf(NONCE_RANDOM.nextInt()+seconds);//为了区分digest的计算 nonce，加随机数
        String oauthTimestamp = String.valueOf(seconds);
        if (params == null) {
            params = new PostParameter[0];
        }

        List oauthParamList = new ArrayList(5);
        oauthParamList.add(new PostParameter("oauth_consumer_key", Configuration.getInstance().getConsumerKey(type)));
        oauthParamList.add(signatureMethodParam);
        oauthParamList.add(new PostParameter("oauth_timestamp", oauthTimestamp));
        oauthParamList.add(new PostParameter("oauth_nonce", oauthNonce));
        oauthParamList.add(new PostParameter("oauth_version", "1.0"));
        // A null token leaves out oauth_token, giving a consumer-only signature keyed by the
        // consumer secret alone.
        if (token != null) {
            oauthParamList.add(new PostParameter("oauth_token", token.getToken()));
        }
        List signatureBaseParams = new ArrayList(oauthParamList.size() + params.length);
        signatureBaseParams.addAll(oauthParamList);
        signatureBaseParams.addAll(toParamList(params));

        // Query pairs from url join the base-string list only, never the header list.
        parseQueryParams(url, signatureBaseParams);
        // Both parts use percentEncode, which yields the same encoding as urlEncodeRfc3986 for
        // non-null input.
        StringBuffer base = new StringBuffer(httpMethod).append("&")
                .append(OAuthHttpClient.percentEncode(normalizeUrl(url))).append("&");
        base.append(percentEncode(normalizeParams(signatureBaseParams)));

        String baseString = base.toString();
        LevelLog.info(TAG, "base string :  "+ base.toString());
        String signature = hmacSignWithToken(type, baseString, token);
        if (0 == type) {
            // This runs after signing, so adding these to the header list does not change the
            // signature.
            oauthParamList.addAll(toParamList(params));
        }
        oauthParamList.add(new PostParameter("oauth_signature", signature));

        // Example result: OAuth oauth_consumer_key="k",oauth_signature_method="HMAC-SHA1",... with
        // each name and value percent-encoded and the last value closed by its own quote.
        StringBuilder authorizationHeaderBuilder = new StringBuilder();
        authorizationHeaderBuilder.append("OAuth ").append(
                joinWithSeparator(oauthParamList, ",", true));
        String authHeader = authorizationHeaderBuilder.toString();
        return authHeader;
    }

    /**
     * Signs baseString with HMAC-SHA1. With no token the key is the encoded consumer secret plus
     * '&'. With a token the key also includes the encoded token secret; it is built once, cached
     * on the token and reused on later calls.
     */
    private static String hmacSignWithToken(int type, String baseString, OAuthToken token) {

        byte[] sigBytes = null;
        try {
            Mac mac = Mac.getInstance("HmacSHA1");
            SecretKeySpec key = null;
            if (token == null) {
                String secrets = percentEncode(Configuration.getInstance().getConsumerSecret(type)) + "&";
                key = new SecretKeySpec(secrets.getBytes(), "HmacSHA1");
            } else {
                SecretKeySpec spec;
                if(token.getSecretKeySpec()!=null)
                {
                    // key already cached on the token
                } else {
                    // 有一个为空就重新计算
                    String secrets = percentEncode(Configuration.getInstance().getConsumerSecret(type)) + "&" + OAuthHttpClient.percentEncode(token.getTokenSecret());
                    spec = new SecretKeySpec(secrets.getBytes(), "HmacSHA1");
                    token.setSecretKeySpec(spec);
                }

            }

            // The key comes from the local spec when there is no token and from the token's cached
            // spec otherwise. If Mac setup fails, the exception is swallowed and sigBytes is still
            // null when passed to Base642.encode.
            mac.init(token == null ? key : token.getSecretKeySpec());
            sigBytes = mac.doFinal(baseString.getBytes());
        } catch (InvalidKeyException ike) {
        } catch (NoSuchAlgorithmException nsae) {
        }

        return Base642.encode(sigBytes);

    }

    /**
     * Uses the same HMAC-SHA1 signing, but with the secrets passed in and no caching. A null
     * tokenSecret leaves the key ending in '&', and any failure returns null instead of throwing.
     * Example key: consumer secret cs and token secret "t s" become cs&t%20s.
     */
    private static String hmacSignWithSecrets(String baseString, String consumerSecret,
                                              String tokenSecret) {

        byte[] sigBytes = null;
        try {
            Mac mac = Mac.getInstance("HmacSHA1");
            String oauthSignature = urlEncodeRfc3986(consumerSecret) + "&"
                    + (tokenSecret == null ? "" : urlEncodeRfc3986(tokenSecret));
            SecretKeySpec spec = new SecretKeySpec(oauthSignature.getBytes(), "HmacSHA1");
            mac.init(spec);
            sigBytes = mac.doFinal(baseString.getBytes());
            return Base642.encode(sigBytes);
        } catch (Exception e) {
        }
        return null;
    }

    /**
     * Normalizes the request URL for the signature base string: the query is
     * dropped, scheme and host are lowercased and default ports are removed.
     *
     * @param url
     * @return normalized url
     */
    private static String normalizeUrl(String url) {
        // strip off everything after and including the ? character
        int index = url.indexOf("?");
        if (-1 != index) {
            url = url.substring(0, index);
        }
        // until the third "/" from left and lowercase
        index = url.indexOf("/", 8);
        String endpoint = url.substring(0, index).toLowerCase(Locale.CHINA);
        int port;
        // Only port 80 on http and port 443 on https are removed; any other port stays in the
        // signed URL.
        if (-1 != (port = endpoint.indexOf(":", 8))) {
            // has port definition in the endpoint
            if (endpoint.startsWith("http://") && endpoint.endsWith(":80")) {
                // switch off port 80
                endpoint = endpoint.substring(0, port);
            } else if (endpoint.startsWith("https://") && endpoint.endsWith(":443")) {
                // switch off port 443
                endpoint = endpoint.substring(0, port);
            }
        }
        return endpoint + url.substring(index);
    }

    /**
     * Appends each query pair of url to params after URL-decoding it, so the base string sees
     * decoded values that percentEncode encodes again. A pair without '=' becomes a name with an
     * empty value. A pair such as a=b=c splits into three parts and is likewise stored as name a
     * with an empty value. A URL without '?' leaves params unchanged.
     */
    private static void parseQueryParams(String url, List<PostParameter> params) {
        int index = url.indexOf("?");
        if (-1 == index) {
            return;
        }
        String[] queryStrings = url.substring(index + 1).split("&");
        try {
            for (String query : queryStrings) {
                String[] split = query.split("=");
                if (split.length == 2) {
                    params.add(new PostParameter(URLDecoder.decode(split[0], "UTF-8"), URLDecoder
                            .decode(split[1], "UTF-8")));
                } else {
                    params.add(new PostParameter(URLDecoder.decode(split[0], "UTF-8"), ""));
                }
            }
        } catch (UnsupportedEncodingException neverHappen) {
        }
    }

    /**
     * The parameters collected in Step 2, sorted and encoded according to
     * RFC3986, are concatenated into a new single string. The sort function
     * sorts parameters by name and, if necessary, by value.
     *
     * @param parameters parameters
     * @return normalized parameters
     */
    private static String normalizeParams(List<PostParameter> parameters) {
        // Sorting uses PostParameter's own ordering and reorders the caller's list in place. Names
        // and values are percent-encoded and joined with '&' without quotes, so a value of x y is
        // written as a=x%20y.
        Collections.sort(parameters);
        return joinWithSeparator(parameters, "&", false);
    }

    /**
     * construct a HTTP post parameter list from the parameter array.
     *
     * @param params HTTP post parameter array
     * @return List<PostParameter> list of HTTP post parameter array
     */
    private static List<PostParameter> toParamList(PostParameter[] params) {
        // Copies into a new modifiable list, so callers can add to and sort it without touching
        // their array; the elements themselves are shared.
        List paramList = new ArrayList(params.length);
        paramList.addAll(Arrays.asList(params));

        return paramList;
    }

    /**
     * Joins a list of HTTPParameter objects with the given separator.
     * Handles oauth style escaping.
     *
     * @param params    the parameter list
     * @param separator the separator
     * @param wrapInQuotes if each value should be wrapped in quotes
     *
     * @return the joined parameter list.
     */
    private static String joinWithSeparator(List<PostParameter> params, String separator,
                                            boolean wrapInQuotes) {
        // With quoting on, each separator is preceded by the previous value's closing quote, and
        // one final quote closes the last value; an empty list returns an empty string with no
        // quotes. Example with quotes and ',': a=1 and b=x y give a="1",b="x%20y".
        StringBuffer buf = new StringBuffer();
        for (PostParameter param : params) {
            if (buf.length() != 0) {
                if (wrapInQuotes) {
                    buf.append("\"");
                }
                buf.append(separator);
            }
            buf.append(percentEncode(param.getName())).append("=");
            if (wrapInQuotes) {
                buf.append("\"");
            }
            buf.append(percentEncode(param.getValue()));
        }
        if (buf.length() != 0) {
            if (wrapInQuotes) {
                buf.append("\"");
            }
        }
        return buf.toString();
    }

    /**
     * Percent encode a string according to the rules in the OAuth spec and RFC 3986.
     */
    public static String percentEncode(String s) {
        // Starts from URLEncoder's form encoding and rewrites where it differs from RFC 3986: '*'
        // becomes %2A, '+' (a space) becomes %20 and %7E becomes '~'. Example: "a b*~" encodes to
        // a+b*%7E and is rewritten to a%20b%2A~. An unsupported charset returns an empty string.
        String encoded;
        try {
            encoded = URLEncoder.encode(s, "UTF-8");
        } catch (UnsupportedEncodingException wontHappen) {
            return "";
        }
        // Encode the characters that java.net.URLEncoder does not encode, but
        // which OAuth requires us to encode.
        StringBuffer buf = new StringBuffer(encoded.length());
        for (int i = 0; i < encoded.length(); i++) {
            char focus = encoded.charAt(i);
            if (focus == '*') {
                buf.append("%2A");
            } else if (focus == '+') {
                buf.append("%20");
            } else if (focus == '#') {
                buf.append("%23");
            } else if (focus == '%' && i + 1 < encoded.length() && encoded.charAt(i + 1) == '7'
                    && encoded.charAt(i + 2) == 'E') {
                buf.append('~');
                // Skips the '7' and 'E' already consumed by the '~'.
                i += 2;
            } else {
                buf.append(focus);
            }
        }
        return buf.toString();
    }
    /**
     * URL Encode, RFC 3986 Required Reserved Characters:
     * ":", "/", "?", "#", "[", "]", "@", "!", "$", "&", "'", "(", ")", "*", "+", ",", ";", and "="
     *
     * @param value
     * @return the encoded value
     */
    private static String urlEncodeRfc3986(String value) {
        // Applies the same mapping as percentEncode through chained replaces, but returns an empty
        // string for null and throws a RuntimeException on charset failure instead of returning
        // empty.
        try {
            if(value==null)
                return "";
            else
                return URLEncoder.encode(value, "UTF-8").replace("+", "%20").replace("*", "%2A")
                                                            .replace("%7E", "~").replace("#", "%23");
        } catch (UnsupportedEncodingException e) {
            throw new RuntimeException(e.getMessage(), e);
        }
    }

    /**
     * Sends a form POST through the pooled client with UTF-8 values. params must not be null,
     * since its length is read first, and requestOauth2 must not be null, since it is unboxed.
     * Both branches reach executeHttpMethod with the same flag.
     */
    public final ApiResponse post(String url, PostParameter[] params,
                                  Boolean requestOauth2) {
        PostMethod postMethod = new PostMethod(url);
        for (int i = 0; i < params.length; i++) {
            postMethod.addParameter(params[i].getName(), params[i].getValue());
        }
        postMethod.getParams().setContentCharset("UTF-8");
        if (requestOauth2) {
            return executeHttpMethod(postMethod, true);
        } else {
            return executeHttpMethod(postMethod, requestOauth2);
        }
    }

    /**
     * For type 1, a copy of params is sent with one extra source parameter holding the type 1
     * consumer key; the caller's array is left unchanged, and params must be non-null on this
     * path. Other types send params as given, and every type goes through httpRequest as a POST.
     */
    public final ApiResponse postWithSource(int type, String url, PostParameter[] params) {
        PostParameter[] sentParams = params;
        if(type == 1) {
            PostParameter[] withSource = new PostParameter[params.length+1];
            for(int i = 0;i < params.length; i++) {
                withSource[i] = params[i];
            }

            sentParams = withSource;
            sentParams[params.length] = new PostParameter("source", Configuration.getInstance().getConsumerKey(type));
        }

        return httpRequest(type, url, sentParams, "POST");
    }

    /**
     * For type 1, adds source unless the URL already carries one: with consumer key k, /a becomes
     * /a?source=k, /a?x=1 becomes /a?x=1&source=k, and /a?source=z stays as it is. The GET passes
     * no params, so query pairs reach the signature only through parseQueryParams.
     */
    public final ApiResponse getWithSource(int type, String url) {

        if(type == 1) {
            if(url.indexOf("?") == -1) {
                url += "?source="+Configuration.getInstance().getConsumerKey(type);
            }
            else if(url.indexOf("?source=") == -1 && url.indexOf("&source=") == -1){
                url += "&source="+Configuration.getInstance().getConsumerKey(type);
            }
        }

        return httpRequest(type, url, null, "GET");
    }
}
