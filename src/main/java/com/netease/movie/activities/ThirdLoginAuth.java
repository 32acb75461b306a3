/*
 * Hosts a WebView that loads a third-party login page for URS and watches page URLs for the login
 * callback. onCreate sets up the WebView through onActivate, builds the login URL with the cached
 * URS ID, loads it, and shows a loading overlay that MyWebViewClient hides when a page finishes.
 * When a page starts, the client takes an encrypted result parameter from the URL and decrypts it
 * with parseAccessToken. parseUserNameAndToken splits the decrypted text into the user_name and
 * token fields, and URSAuth exchanges them for an access token, returning RESULT_OK with
 * access_token and uid, or RESULT_CANCELED. onResume and onStop toggle WebView platform
 * notifications by reflection.
 */
package com.netease.movie.activities;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.webkit.CookieSyncManager;
import android.webkit.HttpAuthHandler;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import android.net.http.SslError;
import com.common.util.Tools;
import com.common.weibo.WeiboRequestObserver;
import com.netease.common.sns.weibo.response.WeiboAuthorizeResponse;
import com.netease.movie.R;
import com.netease.urs.auth.URSAuth;
import com.netease.urs.event.OnURSLoginListener;

import java.lang.reflect.Method;
import java.net.URLDecoder;

public class ThirdLoginAuth extends Activity implements WeiboRequestObserver<WeiboAuthorizeResponse>{
    
    /**
     * Intent extra key that onCreate reads for the login URL.
     */
    public static final String DATA_AUTH_URL = "authUrl";
    private WebView webView;
    /**
     * A single client instance, installed on the WebView in onActivate, drives both the loading
     * overlay and the callback handling.
     */
    private MyWebViewClient webClient = new MyWebViewClient();
    private String authUrl;
    /**
     * user_name and token are filled by parseUserNameAndToken from the decrypted callback. They
     * start empty rather than null, so the token.equals check in onPageStarted cannot throw.
     */
    private String user_name = "";
    private String token = "";
    @Override
    @SuppressLint("HandlerLeak")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.tab_more_share_weibo_auth_webview);
        authUrl = getIntent().getStringExtra(DATA_AUTH_URL);
        addTitle();
        // onActivate must run before loadUrl below because it is what assigns webView.
        onActivate();
        String cacheId = URSAuth.getInstance().getCachedID();
            // Builds the login URL with the cached URS ID as its id parameter, and this is the
            // value loaded below.
            authUrl = "http://login.example/outerLogin/oauth2/connect.do?product=movie_client&url2=http%3A%2F%2Fwww.portal.example&id="+cacheId+"&target=1&url=http%3A%2F%2Ftickets.example%2F&display=mobile";
            if(!Tools.isEmpty(authUrl)){
                try {
                    // Any exception from parsing or loading is swallowed, and the loading overlay
                    // is still shown afterwards.
                    webView.loadUrl(Uri.parse(authUrl).toString());
                } catch (Exception e) {
                }
                startLoadingPopup("跳转到登录页面");
            }
    }

    private void addTitle() {
        String title = "绑定";
        setTitle(title);
    }
    
    /**
     * Shows the overlay and sets its progress text. It stays visible until onPageFinished calls
     * stopLoadingPopup.
     */
    private void startLoadingPopup(String title) {
        View loadingView = findViewById(R.id.loading_view);
        loadingView.setVisibility(View.VISIBLE);
        TextView textView = (TextView) loadingView.findViewById(R.id.progress_text);
        textView.setText(title);
    }
    
    @SuppressLint({ "SetJavaScriptEnabled", "JavascriptInterface" })
    private void onActivate() {
        // CookieSyncManager needs createInstance to be called before its singleton can be used.
        CookieSyncManager.createInstance(this);
        webView = (WebView) findViewById(R.id.weibo_webview_content);
        
        // Enables JavaScript and pinch zoom with built-in controls for the login page.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setSupportZoom(true);
        webView.getSettings().setBuiltInZoomControls(true);
        webView.setHttpAuthUsernamePassword("", "", "", "");
        webView.setWebViewClient(webClient);
    }
    
    @Override
    protected void onResume() {
        super.onResume();
        // Calls WebView's static enablePlatformNotifications through reflection. invoke ignores
        // the receiver for a static method, and any failure, such as the method being absent, is
        // ignored.
        try {
            Class<?> c = Class.forName("android.webkit.WebView");
            Method m = c.getMethod("enablePlatformNotifications");
            m.invoke(c);
        } catch (Exception ignore) { }
    }
    
    @Override
    protected void onStop() {
        super.onStop();
        // Mirrors onResume: notifications are turned off while the activity is stopped, and
        // failures are ignored.
        try{
            Class<?> c = Class.forName("android.webkit.WebView");
            Method m = c.getMethod("disablePlatformNotifications");
            m.invoke(c);
        } catch (Exception ignore){
        }
    }
    public class MyWebViewClient extends WebViewClient {

        @Override
        public void onPageFinished(WebView view, String url) {
            // Hides the loading overlay after every finished page, including intermediate
            // redirects, and swallows exceptions.
            try {
                stopLoadingPopup();
            }catch (Exception e){
            }
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            return super.shouldOverrideUrlLoading(view, url);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
                // the login callback carries an encrypted "result" query parameter
                int index = url.indexOf("?");
                    // Takes everything after the first "?"; with no "?", indexOf gives -1 and the
                    // whole URL is passed on. Example: ".../cb?result=abc%3D" yields
                    // "result=abc%3D".
                    String data = url.substring(index+1, url.length());
                    // Pages that are not the callback give an empty result, so nothing further
                    // happens for them.
                    String result = parseAccessToken(data);
                    if(!result.equals("")){
                            parseUserNameAndToken(result);
                            // Hides the WebView once a token is parsed, so the callback page is
                            // not shown while the access-token request runs.
                            if(!token.equals("")){
                                view.setVisibility(View.GONE);
                            }
                            // Saves the parsed token with URSAuth, then exchanges the token and
                            // user name for an access token. The listener below ends the activity
                            // in both outcomes.
                            URSAuth.getInstance().saveURSToken(token);
                            URSAuth.getInstance().getAccessToken(token, user_name, new OnURSLoginListener() {

                                @Override
                                public void onLoginSuccess(String access_token, String uid, String des) {
                                    Intent mIntent = new Intent();
                                    mIntent.putExtra("access_token", access_token);
                                    mIntent.putExtra("uid", uid);
                                    // The caller receives access_token and uid as extras, together
                                    // with RESULT_OK.
                                    setResult(RESULT_OK, mIntent);
                                    ThirdLoginAuth.this.finish();
                                }

                                @Override
                                public void onLoginFailed(int arg0, String arg1) {
                                    // The failure code and message are dropped, so the caller only
                                    // sees RESULT_CANCELED.
                                    setResult(RESULT_CANCELED);
                                    ThirdLoginAuth.this.finish();;
                                }
                            });
                        }
                super.onPageStarted(view, url, favicon);
        }

        @Override
        public boolean shouldOverrideKeyEvent(WebView view, KeyEvent event) {
            return super.shouldOverrideKeyEvent(view, event);
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
        }

        /**
         * Cancels the load on any SSL error, so a page with a certificate problem never displays.
         */
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            handler.cancel();
        }

        @Override
        public void onReceivedHttpAuthRequest(WebView view, HttpAuthHandler handler, String host, String realm) {
            super.onReceivedHttpAuthRequest(view, handler, host, realm);
        }
        
    }
    
    private void stopLoadingPopup() {
        findViewById(R.id.loading_view).setVisibility(View.GONE);
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
    
    /**
     * Expects input of the form result=<url-encoded ciphertext>, and returns "" for anything else
     * or for empty input. Example: "result=abc%3D" splits into ["result","abc%3D"], which decodes
     * to "abc=", and that value goes to URSAuth.decrypt. If URL decoding throws, the raw value is
     * decrypted instead.
     */
    public String parseAccessToken(String str){
        String data ="";
        String returnStr = "" ;
        if(!Tools.isEmpty(str)) {
            String[] pair = str.split("=");
            if(pair.length > 1) {
                if ("result".equals(pair[0])) {
                    data = pair[1];
                    try {
                        data = URLDecoder.decode(data,"UTF-8");
                    } catch (Exception e) {
                    }
                    returnStr = URSAuth.getInstance().decrypt(data);
                }
            }
        }
        return returnStr;
    }
    
    /**
     * Splits the decrypted text on "&" and each part on "=", then stores the URL-decoded username
     * and token values in the fields. Text without "&" changes nothing. Example:
     * "username=a%40b&token=t1" sets user_name to "a@b" and token to "t1". The returned string
     * stays empty, so the results come back only through the fields.
     */
    public String parseUserNameAndToken(String str){
        String returnStr = "" ;
        if(!Tools.isEmpty(str) && str.contains("&")) {
            String[] array = str.split("&");
            for(String data : array){
                String[] pair = data.split("=");
                if(pair.length > 1) {
                    if ("username".equals(pair[0])) {
                        user_name = pair[1];
                        try {
                            user_name = URLDecoder.decode(user_name,"UTF-8");
                        } catch (Exception e) {
                        }
                    } else if ("token".equals(pair[0])) {
                        token = pair[1];
                        try {
                            token = URLDecoder.decode(token,"UTF-8");
                        } catch (Exception e) {
                        }
                    }
                }
            }
        }
        return returnStr;
    }

    /**
     * Finishes the activity only for a successful response whose auth type is 2; any other
     * response is ignored.
     */
    @Override
    public void onRequestCompleted(WeiboAuthorizeResponse response) {
        if(response.getAuthType() == 2){//绑定
            if(response.isSuccess()){
                finish();
            }
        }
    }

}
