/*
 * Wraps a DefaultHttpClient in a dynamic proxy that forwards every call to the real client and
 * times the execute calls. For each execute, it reads the request URI and strips the query. It
 * then measures wall-clock time around the call and reports url, start, end, status code and error
 * class name to AppLifecycleManager. Results are returned as they come, and exceptions from the
 * client are rethrown unwrapped.
 */
package unnamed;

import android.text.TextUtils;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

import org.apache.http.HttpRequest;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.impl.client.DefaultHttpClient;

public final class TimingHttpClientHandler
    implements InvocationHandler
{
    /**
     * The real client; every proxied call is invoked on it.
     */
    private Object target;

    private TimingHttpClientHandler(Object target)
    {
        this.target = target;
    }

    /**
     * The proxy implements the interfaces declared by the client's superclass and uses that
     * class's loader. Only methods of those interfaces can be called through the returned
     * HttpClient.
     */
    public static HttpClient wrap(DefaultHttpClient client)
    {
        TimingHttpClientHandler handler = new TimingHttpClientHandler(client);
        return (HttpClient)Proxy.newProxyInstance(client.getClass().getSuperclass().getClassLoader(), client.getClass().getSuperclass().getInterfaces(), handler);
    }

    // Reports URL (without query), duration and status code or error of every execute() call.
    public final Object invoke(Object proxy, Method method, Object[] args) throws Throwable
    {
        String url = "";
        // Start time is taken before the URL is parsed, so the parsing counts toward the measured
        // duration.
        long startTime = System.currentTimeMillis();
        System.currentTimeMillis();
        boolean isExecute;
        if (method.getName().equals("execute"))
        {
            isExecute = true;
            HttpRequest request = null;
            // The first HttpRequest argument is used; an HttpHost passed before it is skipped.
            for (Object arg : args)
            {
                if (arg instanceof HttpRequest)
                {
                    request = (HttpRequest)arg;
                    break;
                }
            }
            url = request.getRequestLine().getUri().toString();
            if (!TextUtils.isEmpty(url))
            {
                // For example, /a/b?c=1 becomes /a/b, while a URI without ? is kept whole.
                int queryStart = url.indexOf("?");
                if (queryStart != -1)
                    url = url.substring(0, queryStart);
            }
        }
        else
        {
            isExecute = false;
        }
        Object result;
        try
        {
            result = method.invoke(this.target, args);
        }
        catch (InvocationTargetException e)
        {
            if (isExecute)
            {
                // The reported name is the real cause's class, falling back to the wrapper's own
                // class when no cause is set.
                String errorName = e.getTargetException() == null ? e.getClass().getName() : e.getTargetException().getClass().getName();
                long endTime = System.currentTimeMillis();
                AppLifecycleManager.getInstance().recordRequest(url, startTime, endTime, -1, errorName);
            }
            // Rethrowing the cause rather than the wrapper lets callers catch the client's own
            // exceptions, such as IOException, as before.
            throw e.getTargetException() == null ? e : e.getTargetException();
        }
        catch (Exception e)
        {
            // Reflection failures such as IllegalAccessException are reported the same way, with
            // code -1.
            if (isExecute)
            {
                String errorName = e.getClass().getName();
                long endTime = System.currentTimeMillis();
                AppLifecycleManager.getInstance().recordRequest(url, startTime, endTime, -1, errorName);
            }
            throw e;
        }
        if (isExecute)
        {
            // A result that is not an HttpResponse (a response handler's) is reported with code
            // -1; a failure while reading the status only skips reporting. The result is still
            // returned.
            try
            {
                long endTime = System.currentTimeMillis();
                int statusCode = result instanceof HttpResponse ? ((HttpResponse)result).getStatusLine().getStatusCode() : -1;
                AppLifecycleManager.getInstance().recordRequest(url, startTime, endTime, statusCode, "");
            }
            catch (Exception e)
            {
            }
        }
        return result;
    }
}
