/*
 * Performs a GET with a new DefaultHttpClient and returns the response entity only for status 200.
 * Every failure surfaces as a NetErrorException: type 2 for SSL failures, type 1 for everything
 * else, including non-200 statuses.
 */
package unnamed;

import com.alipay.android.app.exception.NetErrorException;

import javax.net.ssl.SSLException;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

public final class HttpEntityFetcher {
    public static HttpEntity fetch(String url) {
        String message;
        NetErrorException netErrorException;
        try {
            HttpGet httpGet = new HttpGet(url);
            HttpResponse response = ((HttpClient) new DefaultHttpClient()).execute(httpGet);
            int statusCode = response.getStatusLine().getStatusCode();
            if (statusCode != 200) {
                // Example: status 404 gives the message "ErrorCode:404". This exception is caught
                // by the general handler below and wrapped again, keeping its message.
                NetErrorException statusException = new NetErrorException("ErrorCode:" + statusCode);
                statusException.setType(1);
                throw statusException;
            }
            return response.getEntity();
        } catch (SSLException e) {
            message = e.getClass().getName();
            netErrorException = new NetErrorException(message, e);
            netErrorException.setType(2);
        } catch (Exception e) {
            // A NetErrorException keeps its own message; any other exception is described only by
            // its class name, and the original is kept as the cause.
            message = e instanceof NetErrorException ? e.getMessage() : e.getClass().getName();
            netErrorException = new NetErrorException(message, e);
            netErrorException.setType(1);
        }
        throw netErrorException;
    }
}
