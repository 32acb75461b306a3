/*
 * A one-shot HTTP task that reposts a status by id. For account type 1, createSendData builds a
 * POST to the repost endpoint with the account's access token and the id. Other types get the
 * previous request, which is initially null. The response goes through WeiboResponseParser for the
 * same account type. When the call fails with retcode -5 and a ServerErrorException, ApiResponse
 * maps the error detail to a code and message before the listener gets the result.
 */
package unnamed;

import com.common.net.HttpRequestData;
import com.netease.movie.requests.NTESMovieRequestData;
import com.common.net.ServerErrorException;

public final class RepostRequest extends HttpRequestTask implements RequestCallback {
    private int actionType;
    private RequestCallback listener = null;
    private NTESMovieRequestData request = null;
    private String status;
    private String statusId;

    public RepostRequest(RequestCallback requestCallback) {
        this.listener = requestCallback;
    }

    public final void startRepost(int actionType, String statusId) {
        // Clearing status means the optional status parameter is left out of the repost.
        this.status = "";
        this.statusId = statusId;
        this.actionType = actionType;
        StartRequest(this);
    }

    @Override
    protected final HttpRequestData createSendData() {
        NTESMovieRequestData httpRequest = this.request;
        switch (this.actionType) {
            case 1:
                this.request = new NTESMovieRequestData("https://api.weibo.com/2/statuses/repost.json");
								this.request.addPostParam("access_token", AccountManager.getInstance().getAccount(this.actionType).getAccessToken());
                this.request.addPostParam("id", this.statusId);
                // The status parameter is added only when non-empty, so an empty comment is never
                // sent.
                if (!StringUtils.isEmpty((CharSequence) this.status)) {
                    this.request.addPostParam("status", this.status);
                }
                this.request.setGet(false);
                this.request.setUrl("https://api.weibo.com/2/statuses/repost.json");
                return this.request;
            default:
                return httpRequest;
        }
    }

    @Override
    protected final Parser createParser() {
        WeiboResponseParser weiboResponseParser = new WeiboResponseParser();
        weiboResponseParser.actionType = this.actionType;
        return weiboResponseParser;
    }

    @Override
    public final void onRequestComplete(NetworkResponse networkResponse) {
        // Only this failure shape, retcode -5 with a server exception, is remapped before
        // forwarding.
        if (!networkResponse.isSuccess() && networkResponse.getRetcode() == -5 && networkResponse.getException() != null && (networkResponse.getException() instanceof ServerErrorException)) {
            new ApiResponse().handleServerError(this.actionType, networkResponse);
        }
        if (this.listener != null) {
            this.listener.onRequestComplete(networkResponse);
        }
    }
}
