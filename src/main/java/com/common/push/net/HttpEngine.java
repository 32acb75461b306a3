/*
 * Sends GET or POST requests through one Apache HttpClient built in the constructor, with
 * timeouts, an optional WAP APN proxy and no automatic redirects, and returns the response body as
 * a stream. Headers added with addHeader are sent on every later request until reset clears them.
 * After each call, isWapWML and getLength describe the last response, and a matching session
 * cookie from a 200 response is written back into the request object. Codes other than 200, 301
 * and 302 become ServerErrorException; timeouts become NetworkTimeoutException and other failures
 * become NetworkErrorException.
 */
package com.common.push.net;

import android.content.Context;
import android.content.Intent;
import android.util.Xml;

import com.common.push.Log.AppLog;
import com.common.push.util.DeviceInfo;
import com.common.util.Tools;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.StringWriter;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Map;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;

import org.apache.http.Header;
import org.apache.http.HttpHost;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.client.params.HttpClientParams;
import org.apache.http.conn.params.ConnRoutePNames;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.conn.ssl.X509HostnameVerifier;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.CoreConnectionPNames;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.xmlpull.v1.XmlSerializer;

public class HttpEngine {
	private static final String TAG = HttpEngine.class.getName();
	/**
	 * Extra headers appended after the built-in ones on every request; they persist across calls
	 * until reset().
	 */
	private HashMap<String,String> headers = new HashMap<String, String>();
	private Context mContext;
	private HttpClient httpClient;
	/**
	 * Static, so it is shared by all instances: each constructor overwrites it, and
	 * createHttpParams and createHttpsConnection read whatever value the most recent constructor
	 * stored.
	 */
	private static int TIMEOUT = 20000;
	Intent intent;
	/**
	 * Reset to -1 by each call and set only by a 200 response; the entity also reports -1 when the
	 * body length is unknown.
	 */
	long length = -1;
	private boolean wapWML = false;
	/**
	 * Holds the request most recently built by executeHttpRequest, which is the one abort()
	 * cancels.
	 */
	HttpRequestBase httpRequest = null;
	public boolean isWapWML() {
		return wapWML;
	}
	public long getLength() {
		return length;
	}
	
	public void abort(){
		if(httpRequest != null){
			httpRequest.abort();
		}
	}
	
	public void addHeader(String key, String value){
		this.headers.put(key, value);
	}
	
	public void reset(){
		this.headers.clear();
	}

	public HttpEngine(Context context,int timeout){
		this.mContext = context;
		// TIMEOUT must be stored before createHttpClient runs, because createHttpParams reads it
		// for both client timeouts.
		TIMEOUT = timeout;
		httpClient = createHttpClient();
	}

	public void setTimoutMs(int timeoutMs) {
		// Changes only this client's parameters; TIMEOUT keeps its old value, so
		// createHttpsConnection still uses that.
		httpClient.getParams().setIntParameter(CoreConnectionPNames.SO_TIMEOUT, timeoutMs);
		httpClient.getParams().setIntParameter(CoreConnectionPNames.CONNECTION_TIMEOUT, timeoutMs);
	}
	/**
	 * 执行http请求.
	 * @throws NetworkTimeoutException
	 * @throws ServerErrorException
	 * @throws NetworkErrorException
	 */
	public InputStream executeHttpRequest(HttpRequestData request)  {
		InputStream inputStream = null;
		try{
			// Cleared first so the flag reflects only the current response, even when the call
			// fails.
			wapWML  = false;
			length = -1;

		String requestUrl = request.getUrl();
		// A null, empty or blank URL returns null without touching the network.
		if(requestUrl==null || requestUrl.trim().length()==0){
			return null;
		}
		try {
			if (request.isGet()) {
				httpRequest = new HttpGet(request.getUrl());
			} else {
				httpRequest = new HttpPost(request.getUrl());
			}

			// User-Agent, gzip and Cookie are sent only for app URLs, while Keep-Alive is sent on
			// every request.
			if (request.isAppUrl()) {
				if(HttpRequestData.userAgent!=null){
					httpRequest.setHeader("User-Agent", HttpRequestData.userAgent);
				}
				if (request.isGzip()) {
					httpRequest.setHeader("Accept-Encoding", "gzip");
				}

				if (request.getCookie() != null) {
					httpRequest.setHeader("Cookie", request.getCookie());
				}
			}
			httpRequest.setHeader("Connection", "Keep-Alive");

			// A body is attached only to a POST that has data; a POST with null data goes out with
			// no entity.
			if (!request.isGet() && request.getData() != null) {
				ByteArrayEntity byteArrayEntity = new ByteArrayEntity(request.getData());
				httpRequest.setHeader("Content-Type", "application/x-www-form-urlencoded");
				((HttpPost) httpRequest).setEntity(byteArrayEntity);
			}

			// addHeader appends rather than replaces, so a key already set above, such as Cookie,
			// is sent twice.
			for(Map.Entry<String, String> entry: this.headers.entrySet()){
				httpRequest.addHeader(entry.getKey(), entry.getValue());
			}
			
			HttpResponse httpResponse = httpClient.execute(httpRequest);
			int httpResponseCode = httpResponse.getStatusLine().getStatusCode();

			// Any Content-Type value containing vnd.wap.wml sets the flag; the first match ends
			// the scan.
			Header[] contentTypeHeaders = httpResponse.getHeaders("Content-Type");
			if (contentTypeHeaders != null) {
				for (Header tmpHeader : contentTypeHeaders) {
					if (tmpHeader != null && tmpHeader.getValue() != null
							&& tmpHeader.getValue().contains("vnd.wap.wml")) {
						wapWML = true;
						break;
					}
				}
			}
			// Redirects are disabled in createHttpClient, so 301 and 302 arrive here instead of
			// being followed.
			switch (httpResponseCode) {
			case HttpURLConnection.HTTP_MOVED_TEMP:
			case HttpURLConnection.HTTP_MOVED_PERM:
				/**
				 * 目前将返回修改为成功
				 */
				try {
					// Builds a fixed document with a UTF-8 declaration, a lottery root and a
					// result element holding 1, and returns it in place of the response body.
					if (httpResponse.getEntity() != null) {
						httpResponse.getEntity().consumeContent();// 释放连接
					}
					XmlSerializer xe = Xml.newSerializer();
					StringWriter stringWriter = new StringWriter();
					xe.setOutput(stringWriter);
					xe.startDocument("UTF-8", true);
					xe.startTag("", "lottery");
						xe.startTag("", "result");
						xe.text("1");
						xe.endTag("", "result");
					xe.endTag("", "lottery");
					xe.endDocument();
					String str = stringWriter.toString();
					ByteArrayInputStream bais = new ByteArrayInputStream(
							str.getBytes(), 0, str.length());
					return bais;
				} catch (Exception e) {
					// Rethrown into the outer catch (Exception e), which wraps it as
					// NetworkErrorException.
					throw e;
				}
			case HttpURLConnection.HTTP_OK:
				if (httpResponse != null) {
					// The stream is returned open; the pooled connection stays in use until the
					// caller reads it to the end or closes it.
					inputStream = httpResponse.getEntity().getContent();
					length = httpResponse.getEntity().getContentLength();
					
					// Only the first Set-Cookie whose value begins with LDHUI_SESS is kept, as the
					// whole header value including any attributes.
					Header[] headers = httpResponse.getHeaders("Set-Cookie");
							
					for(int i=0;i<headers.length;i++)
					{
						String cookie = headers[i].getValue();
						if( cookie.startsWith("LDHUI_SESS") )
						{
							request.setCookie(cookie);
							break;
						}
					}
					
				}
				
				return inputStream;
			default: {
				AppLog.info(TAG, "Got response: HTTP Code: "
						+ httpResponseCode);
				// Stays empty if the body cannot be read, and then no error text is attached to
				// the exception.
				String httpErrorDescription = "";
				if (httpResponse != null) {
					ByteArrayOutputStream buffer = new ByteArrayOutputStream();
					try {
						inputStream = httpResponse.getEntity().getContent();
					} catch (Exception e) {
					}
					try {
						int byteRead;
						// Copies the body byte by byte, then decodes it with the platform default
						// charset. If getContent failed, inputStream is null and the read throws,
						// which the empty catch swallows.
						while ((byteRead = inputStream.read()) != -1) {
							buffer.write(byteRead);
						}
						byte[] response = buffer.toByteArray();
						httpErrorDescription = new String(response);
						AppLog.info(TAG, "Error Description: "
								+ httpErrorDescription);
					} catch (Exception e) {
					}
					AppLog.info(TAG, "StatusLine: "
							+ httpResponse.getStatusLine().toString());
					if (httpResponse.getEntity() != null) {
						httpResponse.getEntity().consumeContent();// 释放连接
					}
				}
				ServerErrorException t = new ServerErrorException();
				
				t.setHttpCode(httpResponseCode);
				// For example, a 500 with body {"msg":"x"} throws with that text attached, while a
				// 404 with an empty body throws with only the code.
				if (Tools.isEmpty(httpErrorDescription)) {
					throw t;
				} else {
					t.setErrordJson(httpErrorDescription);
				}
				throw t;
			}
			}

		} catch (org.apache.http.conn.ConnectTimeoutException e) {
			// 此时产生连接超时
			throw new NetworkTimeoutException(e.getMessage() + "\n"
					+ Tools.getStackTrace(e));
		} catch (java.net.SocketTimeoutException e) {
			// 此时产生读取数据超时
			throw new NetworkTimeoutException(e.getMessage() + "\n"
					+ Tools.getStackTrace(e));
		} catch (ServerErrorException e) {
			// Rethrown as is, so the general catch below does not wrap it as
			// NetworkErrorException.
			throw e;
		} catch (Exception e) {
			// 可能产生socket未正常关闭的异常,以及其他异常
			throw new NetworkErrorException(e.getMessage() + "\n"
					+ Tools.getStackTrace(e));
		}
		}catch(Throwable thrown){
			// Lets any of the exceptions above leave this method, which declares no throws clause,
			// whatever their type.
			throw sneakyThrow(thrown);
		}

	}
	/**
	 * 建立Https请求
	 */
	private static final HttpsURLConnection createHttpsConnection(String uri, byte[] reqData, Server server) {
		// Returns null when the URL does not start with https. On any exception it returns
		// whatever connection was built so far, possibly only partly set up.
		HttpsURLConnection conn = null;
		java.net.URL url;
		try{
			if(uri!=null && uri.length()>0 && uri.startsWith("https")){
				url = new java.net.URL(uri);
				// Uses the proxy only when the server has a non-empty address; getPort gives 80
				// when the server has no port.
				if(server!=null && !Tools.isEmpty(server.getAddress())){
					int port = server.getPort();
					conn = (HttpsURLConnection)url.openConnection(new Proxy(Proxy.Type.HTTP, 
							new InetSocketAddress(server.getAddress(), port)));
				}
				else{
					conn = (HttpsURLConnection)url.openConnection();
				}
				conn.setDoOutput(true);
				conn.setUseCaches(false);
				if(HttpRequestData.userAgent!=null){
					conn.addRequestProperty("User-Agent", HttpRequestData.userAgent);
				}
				conn.setReadTimeout(TIMEOUT);
				conn.setConnectTimeout(TIMEOUT);
				// Certificates are checked by MyX509TrustManager, which forwards to the system
				// default trust manager.
				SSLContext sslContext = SSLContext.getInstance("SSL");
				sslContext.init(null, new TrustManager[]{new MyX509TrustManager()}, new SecureRandom());
				conn.setSSLSocketFactory(sslContext.getSocketFactory());
				conn.setHostnameVerifier(new MyHostnameVerifier());
				// Writes the body and closes the output only when there is data, so the caller
				// only has to read the response.
				if(reqData!=null && reqData.length>0){
					conn.setRequestMethod("POST");
					conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded;charset=UTF-8");
					conn.getOutputStream().write(reqData);
					conn.getOutputStream().flush();
					conn.getOutputStream().close();
				}
			}
		} catch(Exception e){}
		return conn;
	}
	/**
	 * 获取http请求的参数
	 */
	private final HttpParams createHttpParams(){
		// Both the connect and read timeouts come from the shared TIMEOUT.
		HttpParams params = new BasicHttpParams();
		HttpConnectionParams.setConnectionTimeout(params, TIMEOUT);
		HttpConnectionParams.setSoTimeout(params, TIMEOUT);
		
		DeviceInfo deviceInfo = DeviceInfo.getInstance();
		// A proxy is set only on a WAP APN whose proxy address is non-empty; a proxy without a
		// port gets 80.
		if(deviceInfo.isWapApn(mContext)){
			Server proxyServer = deviceInfo.getApn(mContext).getProxyServer();
			if(!Tools.isEmpty(proxyServer.getAddress())){
				int port = proxyServer.getPort();
				params.setParameter(ConnRoutePNames.DEFAULT_PROXY, new HttpHost(proxyServer.getAddress(), port, "http"));
			}
		}
		return params;
	}
	/**
	 * 建立httpClient
	 */
	public final DefaultHttpClient createHttpClient() {
		SchemeRegistry schemeRegistry = new SchemeRegistry();
		
		SSLSocketFactory sf = null;
        try   {
        	// A default-type key store loaded with null is empty; MySSLSocketFactory uses its own
        	// TLS context for the sockets it creates.
        	KeyStore trustStore = KeyStore.getInstance(KeyStore.getDefaultType());
            trustStore.load(null, null);
            sf = new MySSLSocketFactory(trustStore);
        }
        catch (Exception e)
        {
            AppLog.error(TAG, e.getMessage(), e);
        }
        
        // Falls back to the library's default factory when the custom one could not be
        // constructed.
        if(sf == null)
        {
        	sf = (SSLSocketFactory) SSLSocketFactory.getSocketFactory();
        }
        
        // The same verifier goes on the Apache factory and becomes the process-wide
        // HttpsURLConnection default, which MyHostnameVerifier then delegates to.
        X509HostnameVerifier verifier = SSLSocketFactory.BROWSER_COMPATIBLE_HOSTNAME_VERIFIER;
        sf.setHostnameVerifier(verifier);
        
		schemeRegistry.register(new Scheme("https", sf, 443));
		HttpsURLConnection.setDefaultHostnameVerifier(verifier);
		
		PlainSocketFactory factory = PlainSocketFactory
				.getSocketFactory();
		schemeRegistry.register(new Scheme("http", factory, 80));

		HttpParams params = createHttpParams();
		// Keeps 301 and 302 visible to the switch in executeHttpRequest.
		HttpClientParams.setRedirecting(params, false);
		// A thread-safe manager lets this one client serve concurrent requests.
		ThreadSafeClientConnManager cm = new ThreadSafeClientConnManager(
				params, schemeRegistry);
		return new DefaultHttpClient(cm, params);
	}

	/**
	 * 不声明地重新抛出任意异常
	 */
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		// The cast to T is erased at runtime, so the original throwable is thrown unchanged. T is
		// inferred as unchecked at the call site, so no declaration is needed, and the return type
		// lets callers write throw sneakyThrow(...).
		throw (T) thrown;
	}

}
