/*
 * A one-shot HTTP task for follow actions. startFriendship stores the action type and screen name,
 * then starts the task. The task's createSendData builds a POST with the account's access token
 * and the screen name: the create endpoint when step is 0, the destroy endpoint when step is 2.
 * actionType also serves as the account type passed to AccountManager, to the response parser and
 * to ApiResponse's error mapping. On completion, a failed response with retcode -1 and a
 * ServerErrorException gets a mapped code and message before the listener sees it.
 */
package unnamed;

import com.common.net.HttpRequestData;
import com.netease.movie.requests.NTESMovieRequestData;
import com.common.net.ServerErrorException;

public final class FriendshipRequest extends HttpRequestTask implements RequestCallback {
    private int actionType;
    private RequestCallback listener = null;
    private NTESMovieRequestData request = null;
    private String screenName;
    private int step;

    public FriendshipRequest(RequestCallback requestCallback) {
        this.listener = requestCallback;
    }

    /**
     * The fields must be set before StartRequest, because createSendData reads them when the task
     * builds its request.
     */
    public final void startFriendship(int actionType, String screenName) {
        this.actionType = actionType;
        this.step = 0;
        this.screenName = screenName;
        StartRequest(this);
    }

    @Override
    public final void onRequestComplete(NetworkResponse networkResponse) {
        // Only failures with retcode -1 and a ServerErrorException are rewritten. Every other
        // response reaches the listener as is.
        if (!networkResponse.isSuccess() && networkResponse.getRetcode() == -1 && networkResponse.getException() != null && (networkResponse.getException() instanceof ServerErrorException)) {
            new ApiResponse().handleServerError(this.actionType, networkResponse);
        }
        if (this.listener != null) {
            this.listener.onRequestComplete(networkResponse);
        }
    }

    @Override
    protected final HttpRequestData createSendData() {
        NTESMovieRequestData httpRequest = this.request;
        switch (this.actionType) {
            case 1:
                if (this.step == 0) {
                		this.request = new NTESMovieRequestData("https://api.weibo.com/2/friendships/create.json");
									this.request.addPostParam("access_token", AccountManager.getInstance().getAccount(this.actionType).getAccessToken());
                    this.request.addPostParam("screen_name", this.screenName);
                    this.request.setGet(false);
                    this.request.setUrl("https://api.weibo.com/2/friendships/create.json");
                    return this.request;
                } else if (this.step == 2) {
                    this.request = new NTESMovieRequestData("https://api.weibo.com/2/friendships/destroy.json");
									this.request.addPostParam("access_token", AccountManager.getInstance().getAccount(this.actionType).getAccessToken());
                    this.request.addPostParam("screen_name", this.screenName);
                    this.request.setGet(false);
                    this.request.setUrl("https://api.weibo.com/2/friendships/destroy.json");
                    return this.request;
                }
        }
        // Other action types and steps return the previous request, which is null until one has
        // been built.
        return httpRequest;
    }

    @Override
    protected final Parser createParser() {
        WeiboResponseParser weiboResponseParser = new WeiboResponseParser();
        weiboResponseParser.actionType = this.actionType;
        return weiboResponseParser;
    }
}
