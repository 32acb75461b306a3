/*
 * Copies account details from a successful account-info response into the given user record and
 * persists it, while a null or failed response leaves the record unchanged.
 */
package unnamed;

import com.netease.movie.activities.SettingActivity;
import com.netease.movie.document.UserInfo;
import com.netease.movie.requests.AccountInfoRequest;

public final class AccountInfoListener implements RequestCallback
{
    final SettingActivity settingActivity;
    final UserInfo userInfo;
    
    public AccountInfoListener(final SettingActivity settingActivity, final UserInfo userInfo) {
        this.settingActivity = settingActivity;
        this.userInfo = userInfo;
    }
    
    @Override
    public final void onRequestComplete(final NetworkResponse networkResponse) {
        // The null check runs first, so a missing response is ignored. Only a successful response
        // is cast to the account-info response type.
        if (networkResponse != null && networkResponse.isSuccess()) {
            final AccountInfoRequest.AccountInfoResponse accountInfoResponse = (AccountInfoRequest.AccountInfoResponse)networkResponse;
            this.userInfo.setTotalCouponCnt(accountInfoResponse.getTotalCouponCnt());
            this.userInfo.setTotalPointCnt(accountInfoResponse.getTotalPointCnt());
            this.userInfo.setHeadUrl(accountInfoResponse.getHeadUrl());
            this.userInfo.setPhoneNum(accountInfoResponse.getMobile());
            // Saving after all four setters persists the coupon count, point count, head URL and
            // mobile number together.
            this.userInfo.save();
        }
    }
}
