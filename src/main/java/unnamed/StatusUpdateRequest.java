/*
 * A one-shot HTTP task that posts new status text. startUpdate stores the text and account type,
 * resets step to 0 and starts the task. createSendData builds a POST to the update endpoint with
 * the access token and text, but only when step is 0 and the account type is 1. Otherwise it
 * returns the previous request. Failures with retcode -5 caused by a ServerErrorException get a
 * mapped code and message through ApiResponse before the listener is called.
 */
package unnamed;

import com.common.net.HttpRequestData;
import com.netease.movie.requests.NTESMovieRequestData;
import com.common.net.ServerErrorException;

public final class StatusUpdateRequest extends HttpRequestTask implements RequestCallback {
    private int actionType;
    private RequestCallback listener = null;
    private NTESMovieRequestData request = null;
    private String statusText;
    private int step;

    public StatusUpdateRequest(RequestCallback requestCallback) {
        this.listener = requestCallback;
    }

    public final void startUpdate(int actionType, String statusText) {
        this.statusText = statusText;
        this.actionType = actionType;
        // step must be 0 here, since createSendData builds a fresh request only in that state.
        this.step = 0;
        StartRequest(this);
    }

    @Override
    protected final HttpRequestData createSendData() {
        NTESMovieRequestData httpRequest = this.request;
        // Any other step returns the earlier request unchanged, and it is null if none was built.
        if (this.step != 0) {
            return httpRequest;
        }
        switch (this.actionType) {
            case 1:
                this.request = new NTESMovieRequestData("https://api.weibo.com/2/statuses/update.json");
                this.request.addPostParam("access_token", AccountManager.getInstance().getAccount(this.actionType).getAccessToken());
                this.request.addPostParam("status", this.statusText);
                this.request.setGet(false);
                this.request.setUrl("https://api.weibo.com/2/statuses/update.json");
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
        // Only retcode -5 failures with a server exception are rewritten. Successes and other
        // errors pass through untouched.
        if (!networkResponse.isSuccess() && networkResponse.getRetcode() == -5 && networkResponse.getException() != null && (networkResponse.getException() instanceof ServerErrorException)) {
            new ApiResponse().handleServerError(this.actionType, networkResponse);
        }
        if (this.listener != null) {
            this.listener.onRequestComplete(networkResponse);
        }
    }
}
