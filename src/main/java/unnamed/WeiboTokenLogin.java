package unnamed;

import android.text.TextUtils;

import com.common.weibo.AccessToken;
import com.netease.common.sns.weibo.exception.WeiboException;

/**
 * Signs in to a weibo with an access token got elsewhere (single sign-on): the token becomes the
 * account's OAuth 2 access token. An empty token is refused.
 */
public final class WeiboTokenLogin {

    public static AccessToken login(String accessToken, int serviceType) throws WeiboException {
        if (TextUtils.isEmpty(accessToken)) {
            throw new WeiboException();
        }
        AccessToken token = new AccessToken();
        token.setAccess_token(accessToken);
        return token;
    }
}
