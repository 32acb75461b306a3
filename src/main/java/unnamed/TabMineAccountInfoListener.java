/*
 * Applies an account-info response to the mine tab. On success it copies the counts, head URL and
 * phone number into the given UserInfo and saves it, syncs the collection ids, writes the points,
 * coupons and want-to-see counts into their views, and reloads the head portrait. On a failed or
 * null response it blanks the three count views.
 */
package unnamed;

import com.netease.movie.activities.TabMineActivity;
import com.netease.movie.document.UserInfo;
import com.netease.movie.requests.AccountInfoRequest.AccountInfoResponse;

public final class TabMineAccountInfoListener implements RequestCallback {
    final TabMineActivity activity;

    final UserInfo userInfo;

    public TabMineAccountInfoListener(final TabMineActivity tabmine, final UserInfo userinfo) {
        this.activity = tabmine;
        this.userInfo = userinfo;
    }

    public void onRequestComplete(final NetworkResponse response) {
        if (response != null && response.isSuccess()) {
            // A successful response must be an AccountInfoResponse, or this cast throws
            // ClassCastException.
            AccountInfoResponse accountinforesponse = (AccountInfoResponse) response;
            userInfo.setTotalCouponCnt(accountinforesponse.getTotalCouponCnt());
            userInfo.setTotalPointCnt(accountinforesponse.getTotalPointCnt());
            userInfo.setHeadUrl(accountinforesponse.getHeadUrl());
            userInfo.setPhoneNum(accountinforesponse.getMobile());
            userInfo.save();
            // For third-party logins, both the response's head URL and the stored third-party head
            // URL go to the activity.
            if (userInfo.isThirdLogin()) {
                TabMineActivity.saveHeadUrl(activity, accountinforesponse.getHeadUrl(), userInfo.getThirdHeadUrl());
            }
            MyCollectionsManager.getInstance().onIdListReceived(accountinforesponse.getArticleIdList());
            // Each count is turned into text with a fixed suffix character, and the coupon count
            // also gets a fixed prefix; e.g. 30 points become "30" followed by the suffix.
            TabMineActivity.getPointsCountView(activity).setText((new StringBuilder(String.valueOf(accountinforesponse.getTotalPointCnt()))).append("\u5206").toString());
            TabMineActivity.getCouponsCountView(activity).setText((new StringBuilder("\u53EF\u7528")).append(accountinforesponse.getTotalCouponCnt()).append("\u5F20").toString());
            TabMineActivity.getWantToSeeCountView(activity).setText((new StringBuilder(String.valueOf(accountinforesponse.getNotifyCount()))).append("\u90E8").toString());
            // The head portrait loads last, after the head URL has been stored above.
            TabMineActivity.loadHeadPortrait(activity);
        } else {
            TabMineActivity.getPointsCountView(activity).setText("");
            TabMineActivity.getCouponsCountView(activity).setText("");
            TabMineActivity.getWantToSeeCountView(activity).setText("");
        }
    }
}
