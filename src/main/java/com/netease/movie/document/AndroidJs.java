package com.netease.movie.document;

import android.app.Activity;
import android.content.Context;
import android.webkit.JavascriptInterface;

/**
 * Object a web page reaches as "AndroidJs" (or "MovieAppInterface"): the page answers the app's
 * getAndroidOrderInfo() call by passing its order JSON to getOrderInfo, which goes to the listener
 * on the UI thread.
 */
public class AndroidJs {

    public interface JavaScriptCalledListener {
        void onJavaScriptCalled(String data);
    }

    private final Context context;
    private JavaScriptCalledListener jsListener;

    public AndroidJs(Context context) {
        this.context = context;
    }

    public void setJsListener(JavaScriptCalledListener listener) {
        this.jsListener = listener;
    }

    @JavascriptInterface
    public void getOrderInfo(final String data) {
        final JavaScriptCalledListener l = jsListener;
        if (l == null) {
            return;
        }
        Runnable call = new Runnable() {
            @Override
            public void run() {
                l.onJavaScriptCalled(data);
            }
        };
        if (context instanceof Activity) {
            ((Activity) context).runOnUiThread(call);
        } else {
            call.run();
        }
    }
}
