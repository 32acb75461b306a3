/*
 * Turns a response body into a NetworkResponse whose retcode is the code ApiResponse extracts for
 * this parser's account type. It also sets a user-facing description for the duplicate-post,
 * already-following and text-too-long cases. The requesting task sets actionType right after
 * creating the parser.
 */
package unnamed;

import android.util.Log;

public final class WeiboResponseParser extends AbstractResponseParser {
    int actionType;

    @Override
    protected final Parser createParser() {
        // The new instance's actionType stays 0 until a caller assigns it.
        return new WeiboResponseParser();
    }

    @Override
    protected final NetworkResponse parser(String str) {
        NetworkResponse networkResponse = new NetworkResponse();
        if (str != null) {
            ApiResponse apiResponse = new ApiResponse();
            apiResponse.setBody(str);
            // Status 200 is the fallback code when the body holds no readable error code, so a
            // plain success body yields retcode 200.
            apiResponse.setStatusCode(200);
            int errorCode = apiResponse.getErrorCode(this.actionType);
            networkResponse.setRetcode(errorCode);
            Log.d("Weibo2","Code:" + errorCode);
            if (ApiResponse.isDuplicatePost(this.actionType, errorCode)) {
                networkResponse.setRetdesc("请不要重复发文");
            } else if (ApiResponse.isAlreadyFollowing(this.actionType, errorCode)) {
                networkResponse.setRetdesc("您已经关注过");
            } else if (ApiResponse.isTextTooLong(this.actionType, errorCode)) {
                networkResponse.setRetdesc("微博长度超过限制");
            }
        }
        return networkResponse;
    }
}
