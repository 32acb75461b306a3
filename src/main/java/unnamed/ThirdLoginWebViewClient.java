/*
 * Watches the third-party login page for a token. On each page start it parses the URL's query
 * part. When a token is found, it stores the credentials, saves the token and requests user info,
 * and ThirdLoginAuthCallback turns that result into the activity result. Page finish hides the
 * loading view, and the other overrides only call the WebViewClient defaults.
 */
package unnamed;

import android.graphics.Bitmap;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.HttpAuthHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.netease.movie.activities.ThirdLoginAuthActivity;

public final class ThirdLoginWebViewClient extends WebViewClient {
  final ThirdLoginAuthActivity activity;
  public ThirdLoginWebViewClient(ThirdLoginAuthActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onPageStarted(final WebView view, final String url, final Bitmap favicon) {
    // A URL with no "?" gives indexOf -1, so the substring starts at 0 and the whole URL is
    // parsed.
    String result_args = url.substring(url.indexOf("?") + 1, url.length());

    // parse the token
    String currentToken = ThirdLoginAuthActivity.parseResultToken(result_args);
    // Any parse result other than the empty string counts as a token.
    if (!currentToken.equals("")) {
      activity.parseCredentials(currentToken);

      if (!ThirdLoginAuthActivity.getToken(activity).equals("")) {
        // The web view is hidden only when the stored token is non-empty. The save and the
        // user-info request below run either way.
        view.setVisibility(View.GONE);
      }

      AccountManager.getInstance().saveToken(ThirdLoginAuthActivity.getToken(activity));
      AccountManager.getInstance().requestUserInfo(ThirdLoginAuthActivity.getToken(activity), ThirdLoginAuthActivity.getUsername(activity), new ThirdLoginAuthCallback(this));
    }

    // The default handling still runs after the token check, on every page start.
    super.onPageStarted(view, url, favicon);
  }

  @Override
  public void onPageFinished(final WebView view, final String url) {
    try {
      ThirdLoginAuthActivity.hideLoadingView(activity);
    } catch (Exception e) {
    }
  }

  @Override
  public void onReceivedError(final WebView view, final int errorCode, final String description, final String failingUrl) {
    super.onReceivedError(view, errorCode, description, failingUrl);
  }

  @Override
  public boolean shouldOverrideKeyEvent(final WebView view, final KeyEvent event) {
    return super.shouldOverrideKeyEvent(view, event);
  }

  @Override
  public boolean shouldOverrideUrlLoading(final WebView view, final String url) {
    return super.shouldOverrideUrlLoading(view, url);
  }

  @Override
  public void onReceivedHttpAuthRequest(final WebView view, final HttpAuthHandler handler, final String host, final String realm) {
    super.onReceivedHttpAuthRequest(view, handler, host, realm);
  }

}
