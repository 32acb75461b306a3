/*
 * Binds the share button once share data arrives. A GetShareDataResponse without data, and any
 * other response type, are only logged as errors.
 */
package unnamed;

import com.common.log.Log;
import com.netease.movie.activities.WebViewActivity;
import com.netease.movie.requests.GetShareDataRequest.GetShareDataResponse;
import com.netease.movie.share.ShareData;

public final class WebViewShareDataListener implements RequestCallback {
  final WebViewActivity activity;

  public WebViewShareDataListener(WebViewActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void onRequestComplete(final NetworkResponse response) {
    // A null response fails the instanceof test and takes the "Not supported response!" branch.
    if (response instanceof GetShareDataResponse) {
      GetShareDataResponse gsdr = (GetShareDataResponse) response;
      ShareData shareData = gsdr.getShareData();
      if (shareData == null) {
        Log.error(WebViewActivity.class.getSimpleName(), "No share data");
      } else {
        // bindShareButton receives the data only when it is non-null.
        WebViewActivity.bindShareButton(activity, shareData);
      }
    } else {
      Log.error(WebViewActivity.class.getSimpleName(), "Not supported response!");
    }
  }
}
