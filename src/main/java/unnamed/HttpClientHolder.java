/*
 * Holds one shared asynchronous HTTP client for POST requests.
 */
package unnamed;

import com.common.net.HttpRequestData;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

public final class HttpClientHolder {
	private static AsyncHttpClient client = new AsyncHttpClient();
	static {
		// The 11000 ms timeout is set once, when the class loads.
		client.setTimeout(11000);
	}

	public static void postRequest(String url, RequestParams params,
			AsyncHttpResponseHandler handler) {
		// The user agent is set again on each post, so changes to HttpRequestData.userAgent take
		// effect on the next request.
		client.setUserAgent(HttpRequestData.userAgent);
		client.post(url, params, handler);
	}
}
