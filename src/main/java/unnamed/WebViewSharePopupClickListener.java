/*
 * On click, builds a share popup through ShareManager from the activity, the share listener and
 * the share data. It then shows the popup centred on the window's decor view with no offset.
 */
package unnamed;

import android.view.Gravity;
import android.view.View;
import android.widget.PopupWindow;

import com.netease.movie.activities.WebViewActivity;
import com.netease.movie.share.OnShareListener;
import com.netease.movie.share.ShareData;
import com.netease.movie.share.ShareManager;

public final class WebViewSharePopupClickListener implements View.OnClickListener {
  final WebViewActivity activity;
  final OnShareListener listener;

  final ShareData       data;

  public WebViewSharePopupClickListener(WebViewActivity activity, OnShareListener listener, ShareData data) {
    this.activity = activity;
    this.listener = listener;
    this.data = data;
  }

  @Override
  public final void onClick(final View view) {
    // A fresh popup is created on every click, and nothing here keeps or dismisses an earlier one.
    final PopupWindow popupWindow = ShareManager.initSharePopupWindow(activity, listener, data);
    popupWindow.showAtLocation(activity.getWindow().getDecorView(), Gravity.CENTER, 0, 0);
  }
}
