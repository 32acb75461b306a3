/*
 * On click, runs the activity's domain-registration step and loads the account service's
 * inner-domain registration page in the web view. The request carries product movie_client, an
 * empty url parameter, a percent-encoded loginurl, and the account manager's app id as appid.
 */
package unnamed;

import android.net.Uri;
import android.view.View;

import com.netease.movie.activities.WebViewActivity;

public final class WebViewLoginClickListener implements View.OnClickListener {
  final WebViewActivity activity;

  public WebViewLoginClickListener(WebViewActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void onClick(final View view) {
    WebViewActivity.runDomainRegister(activity);
    String loginUrl = "&url=&loginurl=" + Uri.encode("http://accounts.example");
    String id = "&appid=" + AccountManager.getInstance().getAppId();
    String url = "https://accounts.example/reg/mobile/innerDomainReg.do?product=movie_client" + loginUrl + id;
    WebViewActivity.getWebView(activity).loadUrl(url);
  }
}
