/*
 * On click, runs the activity's mobile-registration step and loads the account service's mobile
 * registration page in the web view. The request carries product movie_client, an empty url
 * parameter, a percent-encoded loginurl, and the account manager's app id as id.
 */
package unnamed;

import android.net.Uri;
import android.view.View;

import com.netease.movie.activities.WebViewActivity;

public final class WebViewRegisterClickListener implements View.OnClickListener {
  final WebViewActivity activity;

  public WebViewRegisterClickListener(WebViewActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void onClick(final View view) {
    WebViewActivity.runMobileRegister(activity);
    // 注册
    String loginUrl = "&url=&loginurl=" + Uri.encode("http://accounts.example");
    String id = "&id=" + AccountManager.getInstance().getAppId();
    String url = "https://accounts.example/reg/mobile/mobileRegister.do?product=movie_client" + loginUrl + id;
    WebViewActivity.getWebView(activity).loadUrl(url);
  }
}
