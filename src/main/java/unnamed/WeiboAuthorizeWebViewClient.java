/*
 * Runs the in-app OAuth login page for the weibo type held by WeiboAuthorizeActivity.
 * onPageStarted inspects each URL, and the account's bind status and the weibo type decide what
 * happens next. A redirect carrying an authorization code, or a callback URL, becomes a browsable
 * intent aimed at the app. Otherwise the access token is taken from the URL fragment and saved.
 * loadedUrls stops the same URL from launching the intent twice. For type 0, a URL with the
 * authorize prefix gets script that hands its page HTML to a JavaScript bridge, and the other
 * callbacks defer to the base class.
 */
package unnamed;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.KeyEvent;
import android.webkit.HttpAuthHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.netease.movie.activities.weibo.WeiboAuthorizeActivity;

import java.util.HashMap;

/**
 * 微博认证WebViewClient
 */
public final class WeiboAuthorizeWebViewClient extends WebViewClient {

    final WeiboAuthorizeActivity activity;
    /**
     * 记录已载入的URL地址
     */
    private HashMap<String, String> loadedUrls = new HashMap<String, String>();

    /**
     * 构造方法，新建WeiboAuthorizeWebViewClient实例
     *
     * @param activity 微博认证Activity
     */
    public WeiboAuthorizeWebViewClient(WeiboAuthorizeActivity activity) {
        this.activity = activity;
        loadedUrls.clear();
    }

    @Override
    public void onPageFinished(final WebView view, final String url) {
        WeiboAuthorizeActivity.hideLoading(activity);
        WeiboAuthorizeActivity.onAuthorizePageFinished();
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        WeiboAuthorizeActivity.onAuthorizePageStarted();
        String urled;
        // In the bind-status-2 branch, everything in the URL from "code=" onward becomes the query
        // of the app's oauth URI. For example, a URL ending in "?state=s&code=abc" yields the
        // query "code=abc".
        if (!StringUtils.isEmpty(url) && AccountManager.getInstance().getBindStatus(
                WeiboAuthorizeActivity.getWeiboType(activity)) == 2 && (url.contains("code="))) {
            urled = url.substring(url.indexOf("code="));
            Intent intent = new Intent();
            intent.setAction(activity.getPackageName());
            intent.addCategory(Intent.CATEGORY_BROWSABLE);
            urled = "oauth://WeiboAuthorizeActivity?" + urled;
            intent.setData(Uri.parse(urled));
            // The original URL is recorded as the key, so a repeat of the same URL launches
            // nothing.
            if (!loadedUrls.containsKey(url)) {
                loadedUrls.put(url, urled);
                activity.startActivity(intent);
            }
        } else if (!StringUtils.isEmpty(url) && AccountManager.getInstance().getBindStatus(
                WeiboAuthorizeActivity.getWeiboType(activity)) == 1 && (url.startsWith(
                "oauth://WeiboAuthorizeActivity") || url.startsWith(
                "http://graph.renren.com/oauth/login_success.html"))) {
            // The bind-status-1 branch covers callback URLs that start with the app's oauth prefix
            // or the fixed login-success page. Types 1 and 3 forward the URL unchanged, and type 2
            // saves the fragment.
            if (WeiboAuthorizeActivity.getWeiboType(
                    activity) == 1 || WeiboAuthorizeActivity.getWeiboType(
                    activity) == 3) {
                Intent intent = new Intent();
                intent.setAction(activity.getPackageName());
                intent.addCategory(Intent.CATEGORY_BROWSABLE);
                intent.setData(Uri.parse(url));
                if (!loadedUrls.containsKey(url)) {
                    loadedUrls.put(url, url);
                    activity.startActivity(intent);
                }
            } else if (WeiboAuthorizeActivity.getWeiboType(
                    activity) == 2) {
                // Everything after the first '#' is saved as the token. With no '#', indexOf
                // returns -1 and the whole URL is saved.
                String accesstoken = url.substring(url.indexOf("#") + 1, url.length());
                activity.saveAccessToken(accesstoken);
            }
        } else {
            // The base onPageStarted runs only for URLs that neither branch handled.
            super.onPageStarted(view, url, favicon);
        }
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // Only for type 0 and the authorize prefix, this injects script that passes the page's
        // html inner HTML, wrapped in head tags, to window.Methods.getHTML. The load itself is
        // still left to the WebView, because the base result is returned.
        if (WeiboAuthorizeActivity.getWeiboType(activity) == 0 &&
                        !StringUtils.isEmpty(url) &&
                        url.startsWith("http://api.t.163.com/oauth/authorize")) {
            String JS = "javascript:window.Methods.getHTML('<head>'+document" +
                    ".getElementsByTagName('html')[0].innerHTML+'</head>');";
            view.loadUrl(JS);
        }
        return super.shouldOverrideUrlLoading(view, url);
    }

    @Override
    public boolean shouldOverrideKeyEvent(WebView view, KeyEvent event) {
        return super.shouldOverrideKeyEvent(view, event);
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description,
                                String failingUrl) {
        super.onReceivedError(view, errorCode, description, failingUrl);
    }

    @Override
    public void onReceivedHttpAuthRequest(WebView view, HttpAuthHandler handler, String host,
                                          String realm) {
        super.onReceivedHttpAuthRequest(view, handler, host, realm);
    }

}
