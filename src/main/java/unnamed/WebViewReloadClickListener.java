/*
 * Reloads the web view's current page, calling clearView first so the old content is blanked
 * before the new load.
 */
package unnamed;

import android.view.View;

import com.netease.movie.activities.WebViewActivity;

public final class WebViewReloadClickListener implements View.OnClickListener {
  final WebViewActivity activity;

  public WebViewReloadClickListener(WebViewActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void onClick(final View view) {
    WebViewActivity.getWebView(activity).clearView();
    WebViewActivity.getWebView(activity).reload();
  }
}
