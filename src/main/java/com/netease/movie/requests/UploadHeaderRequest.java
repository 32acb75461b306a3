/*
 * Uploads a JPEG file as the user's head photo through a multipart POST on its own thread, then
 * reports the outcome on the thread that built the object. StartRequest builds the request data
 * with the cached login credentials, stores the callback and starts a thread that executes run.
 * run turns the post parameters into a query string, encrypts it with DESede under a key derived
 * from a timestamp, and sends it with the photo and a few plain fields. It decodes a successful
 * body into UploadHeaderResponse and posts the result through the Handler to the listener.
 */
package com.netease.movie.requests;

import android.os.Handler;

import unnamed.NetworkResponse;
import unnamed.RequestCallback;
import com.common.json.JsonSerializer;
import com.common.push.Log.AppLog;
import com.common.net.HttpRequestData;
import com.common.net.ServerErrorException;
import unnamed.Base642;
import com.common.util.Tools;
import unnamed.OAuthHttpClient;
import com.netease.common.sns.weibo.response.WeiboResponse;
import com.netease.movie.context.AppContext;
import com.netease.movie.util.Security;
import com.netease.urs.auth.URSAuth;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Hashtable;
import java.util.Iterator;

import org.apache.commons.httpclient.HttpStatus;
import org.apache.commons.httpclient.methods.MultipartPostMethod;
import org.apache.commons.httpclient.methods.multipart.FilePart;

public class UploadHeaderRequest implements Runnable {
    private File file;
    /**
     * A Handler created at construction binds to the constructing thread's Looper, so the object
     * must be built on a thread that has one, and the callback later runs on that thread.
     */
    private Handler handler = new Handler();
    protected OAuthHttpClient http;
    /**
     * One-element array holding the data from createSendData; run reads only params[0].
     */
    private HttpRequestData[] params;
    private RequestCallback listener;


    public UploadHeaderRequest(File file) {
        super();
        this.file = file;

    }

    /**
     * Builds the POST data but never sends it itself: run reads its URL and post parameters, and
     * the parameters travel encrypted inside the multipart "data" field rather than as ordinary
     * form fields.
     */
    protected HttpRequestData createSendData() {
        StringBuffer sb = new StringBuffer(NTESMovieRequestData.BASE_URL);
        sb.append(NTESMovieRequestData.URL_UPDATE_USER_INFO);
        NTESMovieRequestData data = new NTESMovieRequestData(sb.toString(), true);
        data.setAppUrl(true);
        data.setGet(false);
        data.setGzip(false);
        data.setSecurity(true);
        String id = URSAuth.getInstance().getCachedID();
        String token = URSAuth.getInstance().getCachedToken();
        data.addPostParam(NTESMovieRequestData.URL_PARAM_LOGIN_ID, id);
        data.addPostParam(NTESMovieRequestData.URL_PARAM_LOGIN_TOKEN, token);
        data.addPostParam(NTESMovieRequestData.URL_PARAM_PRODUCT_ID, "4");
        return data;
    }

    /**
     * Stores the callback and the data before starting the thread, because run reads both fields;
     * calling it again on the same object overwrites them while an earlier thread may still be
     * running.
     */
    public void StartRequest(RequestCallback listener) {
        this.listener = listener;
        this.params = new HttpRequestData[1];
        params[0] = createSendData();
        try {

            if (params[0] != null)
                new Thread(this).start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public void run() {
        if (params != null) {
            NetworkResponse res = new NetworkResponse();
            MultipartPostMethod post;
            NTESMovieRequestData data = (NTESMovieRequestData) params[0];

            post = new MultipartPostMethod(data.getUrl());
            org.apache.commons.httpclient.HttpClient client = new org.apache.commons.httpclient.HttpClient();
            // Connection timeout is 50000 ms; no read timeout is set here.
            client.getHttpConnectionManager().getParams().setConnectionTimeout(50000);
            String responseStr = null;
            try {
                Hashtable<String, String> hash = data.getPostParamHash();
                StringBuffer temp = new StringBuffer();
                // Joins the parameters as key=value pairs with each value URL-encoded as UTF-8;
                // for entries k1="a" and k2="b c" this gives "k1=a&k2=b+c&", in Hashtable
                // iteration order, which is unspecified.
                for (Iterator<String> iter = hash.keySet().iterator(); iter.hasNext(); ) {
                    String key = iter.next();
                    if (key != null) {
                        String value = hash.get(key);
                        temp.append(key);
                        temp.append('=');
                        try {
                            temp.append(URLEncoder.encode(value, "utf-8"));
                        } catch (UnsupportedEncodingException e) {
                            temp.append("");
                        }

                        temp.append('&');
                    }
                }
                // Drops the trailing '&'; with no parameters the buffer is empty and nothing is
                // removed.
                if (temp.length() > 1)
                    temp.deleteCharAt(temp.length() - 1);

                String target = temp.toString();

                // The millisecond timestamp both derives the DESede key with BASE_KEY_SEC and is
                // sent as the "stamp" field, so one string serves both purposes.
                String mStamp = System.currentTimeMillis() + "";
                byte[] secKey = Security.genCroptyKey(NTESMovieRequestData.BASE_KEY_SEC, mStamp);
                byte[] enDataRaw = Security.encrypt(target.getBytes(), secKey, "DESede");
                // The ciphertext is Base64-encoded so it can travel as a text form field.
                String enData = Base642.encode(enDataRaw);

                // Read at send time from the user info; this uses the city code, not the location
                // code that ShakeDrawRequest prefers.
                String cityId = AppContext.getInstance().getUserInfo().getCityCode();

                FilePart headPhotoPart = new FilePart("headPhoto", "avatar.jpg", file, "image/jpeg", "UTF-8");
                post.setRequestHeader("Connection", "keep-alive");
                post.addPart(headPhotoPart);
                post.addParameter("apiVer", "18");
                post.addParameter("mobileType", "android");
                post.addParameter("city", cityId);
                post.addParameter("data", enData);
                post.addParameter("stamp", mStamp);
                client.executeMethod(post);

                WeiboResponse response = new WeiboResponse();
                responseStr = post.getResponseBodyAsString();
                int statusCode = post.getStatusCode();
                // If getResponseBodyAsString gives an empty result, the body is read again line by
                // line from the stream, and line breaks are dropped from the joined text.
                if (Tools.isEmpty(responseStr)) {
                    BufferedReader reader = new BufferedReader(new InputStreamReader(post.getResponseBodyAsStream()));
                    StringBuffer resp = new StringBuffer();
                    String line = "";
                    while ((line = reader.readLine()) != null) {
                        resp.append(line);
                    }
                    responseStr = resp.toString();
                }
                AppLog.debug(this, responseStr);
                // A 200 status sets RET_CODE_SUCCESS; any other status sets ERR_CODE_SERVER and
                // throws ServerErrorException, with the body as detail when there is one, and the
                // catch below absorbs it.
                switch (statusCode) {
                    case HttpStatus.SC_OK:
                        if (response != null) {
                            res.setRetcode(NetworkResponse.RET_CODE_SUCCESS);
                            break;
                        }

                    default:
                        res.setRetcode(NetworkResponse.ERR_CODE_SERVER);
                        String error = "network error with error code " + statusCode;
                        if (Tools.isEmpty(responseStr))
                            throw new ServerErrorException(error);
                        else
                            throw new ServerErrorException(error).setDetail(responseStr);
                }
            } catch (Exception e) {
                // failures leave res unsuccessful; the listener still gets it
            } finally {
                // Releases the connection whether the request succeeded or threw.
                post.releaseConnection();
            }
            // Decoding is attempted only for a non-empty body with a success code; a body that
            // does not decode into UploadHeaderResponse sets ERR_CODE_SERVER, so a 200 with
            // unreadable JSON still reports failure.
            if (!Tools.isEmpty(responseStr) && res.isSuccess()) {
                NetworkResponse parsed = JsonSerializer.getInstance().deserialize(responseStr, UploadHeaderResponse.class);
                if (parsed != null) {
                    res = parsed;
                } else {
                    res.setRetcode(NetworkResponse.ERR_CODE_SERVER);
                }
            }
            final NetworkResponse response = res;
            // The listener is called on the Handler's thread, not on the worker, and only when one
            // was given; the result is copied into a final local for the anonymous Runnable.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (listener != null) {
                        listener.onRequestComplete(response);
                    }
                }
            });
        }
    }


    public static class UploadHeaderResponse extends NetworkResponse {
        private String headUrl;

        public String getHeadUrl() {
            return headUrl;
        }

        public void setHeadUrl(String url) {
            this.headUrl = url;
        }
    }


}
