/*
 * Handles the reply to the activity detail request for the shake screen: with data it stores the
 * topic item, sets the title, starts loading the background image, runs the login check and loads
 * the description page. A successful reply without data sets the null-data state, a failed or null
 * reply sets the verify-failed state, and the view is refreshed in every case.
 */
package unnamed;

import com.netease.movie.activities.shakeactivity.ShakeActivity;
import com.netease.movie.requests.GetActivityDetailRequest;

public final class ActivityDetailCallback implements RequestCallback {
   final ShakeActivity activity;

   public ActivityDetailCallback(ShakeActivity context) {
      this.activity = context;
   }

   public final void onRequestComplete(NetworkResponse response) {
      if (response != null && response.isSuccess()) {
         if (response instanceof GetActivityDetailRequest.GetActivityDetailResponse) {
            GetActivityDetailRequest.GetActivityDetailResponse detailResponse = (GetActivityDetailRequest.GetActivityDetailResponse) response;
            if (detailResponse.getData() != null) {
               ShakeActivity.setTopicItem(activity, detailResponse.getData());
               activity.setTitleText(ShakeActivity.getTopicItem(activity).getName());
               String imageUrl = ShakeActivity.getTopicItem(activity).getPicAndroidUrl();
               // An empty Android-specific picture URL falls back to the general picture URL.
               if (StringUtils.isEmpty(imageUrl)) {
                  imageUrl = ShakeActivity.getTopicItem(activity).getPicUrl();
               }
               ShakeActivity.fetchContent(activity, imageUrl);
               ShakeActivity.runCheckLogin(activity);
               ShakeActivity.getDescriptionView(activity).loadUrl(ShakeActivity.getTopicItem(activity).getDescriptionUrl());
            } else {
               ShakeActivity.setState(activity, ShakeActivity.STATE_ASSERT_NULL);
            }
         }
      } else {
         ShakeActivity.setState(activity, ShakeActivity.STATE_VERIFY_FAILED);
      }

      ShakeActivity.refreshViewFor(activity);
   }
}
