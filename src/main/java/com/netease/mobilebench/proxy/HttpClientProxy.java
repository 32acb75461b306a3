/*
 * Wraps a DefaultHttpClient in a dynamic proxy that forwards every call unchanged to the real
 * client, and times and reports each call to a method named execute to MobileBench as a URL event.
 * getHttpClientProxy builds the proxy from the interfaces of the client's superclass. For an
 * execute call, invoke takes the HttpRequest argument and strips the query string from its URI. It
 * then calls the real method and records the start and end times, the status code and, on failure,
 * the exception class name. Exceptions from the real client are rethrown, so callers see the same
 * failure they would see without the proxy.
 */
package com.netease.mobilebench.proxy;

import android.text.TextUtils;

import com.netease.mobilebench.MobileBench;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

import org.apache.http.HttpRequest;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.impl.client.DefaultHttpClient;

/**
 * HttpClient method hook proxy
 *
 */
public class HttpClientProxy implements InvocationHandler {
    /**
     * The real client that every intercepted call is forwarded to; it is set once in the
     * constructor.
     */
    private Object dele;

    public static HttpClient getHttpClientProxy(DefaultHttpClient realClientObj){
        InvocationHandler handler = new HttpClientProxy(realClientObj);
        // The loader and interfaces come from the superclass, so the proxy implements only those
        // interfaces and can be cast to HttpClient but not to DefaultHttpClient.
        return (HttpClient) Proxy.newProxyInstance(
                realClientObj.getClass().getSuperclass().getClassLoader(),
                realClientObj.getClass().getSuperclass().getInterfaces(),
                handler);
    }

    public HttpClientProxy(Object dele){
        this.dele = dele;
    }

    @Override
    public  Object invoke(Object proxy, Method method, Object[] args)   throws Throwable{
        String url = "";
        // Stays -1 when the call fails, so an event reported with -1 means no response status was
        // obtained.
        int httpCode = -1;

        long startTime = System.currentTimeMillis();
        long endTime = System.currentTimeMillis();

        String errMsg = "";
        boolean hook = false;

        // Every overload named execute is measured; all other methods pass straight through with
        // hook left false.
        if (method.getName().equals("execute")) {

            hook = true;

            HttpRequest req = null;
            // Takes the first HttpRequest among the arguments, so for an overload that also takes
            // a host, the host argument is skipped.
            for (Object arg : args){
                if (arg instanceof HttpRequest){
                    req = (HttpRequest) arg;
                    break;
                }
            }

            url = req.getRequestLine().getUri().toString();

            //移除url中的queryString
            if (!TextUtils.isEmpty(url)){
                // Reported URLs lose their query, e.g. "/promo/list?page=2" becomes "/promo/list",
                // so calls to one endpoint are grouped together.
                int qPos = url.indexOf("?");
                if (qPos != -1){
                    url = url.substring(0, qPos);
                }
            }
        }


        Object result = null;
        try{

            // Exceptions thrown inside the client arrive here wrapped in
            // InvocationTargetException.
            result = method.invoke(dele, args);
        }catch (InvocationTargetException e){

            Throwable realException = e;
            if (hook ){

                // When the wrapper carries a cause, the cause's class name is reported rather than
                // InvocationTargetException.
                if (e.getTargetException() == null){
                    errMsg = realException.getClass().getName();
                }else{

                    errMsg =  e.getTargetException().getClass().getName();
                }

                endTime = System.currentTimeMillis();
                MobileBench.getInstance().addUrlEvent(url, startTime, endTime, httpCode, errMsg);
            }

            //重新抛出真正的异常
            throw   e.getTargetException() != null ? e.getTargetException() : realException;
        }catch (Exception e){

            // Other reflective failures are reported under their own class name and rethrown
            // unchanged.
            if (hook){
                errMsg = e.getClass().getName();
                endTime = System.currentTimeMillis();
                MobileBench.getInstance().addUrlEvent(url, startTime, endTime, httpCode, errMsg);
            }
            throw  e;
        }


        if (hook){

            try{
                endTime = System.currentTimeMillis();

                // If the result is not an HttpResponse, the event is recorded without a status
                // code. If it has no status line, the exception is swallowed and no event is
                // recorded, but the result is still returned.
                if (result instanceof HttpResponse){
                    HttpResponse hr = (HttpResponse)result;
                    httpCode = hr.getStatusLine().getStatusCode();
                }

                MobileBench.getInstance().addUrlEvent(url, startTime, endTime, httpCode, errMsg);
            }catch (Exception e){

            }
        }

        return result;
    }
}
