/*
 * A one-shot HTTP task that posts status text together with an image URL. startUploadUrl stores
 * the text, account type and URL, then starts the task. For account type 1, createSendData builds
 * a POST to the upload-by-URL endpoint with the access token, adjusted URL and text, and marks it
 * as not an app URL. Other types yield null. Failures with retcode -5 and a ServerErrorException
 * are mapped through ApiResponse before the listener is called.
 */
package unnamed;

import com.common.net.HttpRequestData;
import com.netease.movie.requests.NTESMovieRequestData;
import com.common.net.ServerErrorException;

public final class UploadUrlTextRequest extends HttpRequestTask implements RequestCallback {
    private int actionType;
    private String imageUrl;
    private RequestCallback listener = null;
    private NTESMovieRequestData request;
    private String statusText;

    public UploadUrlTextRequest(RequestCallback requestCallback) {
        this.listener = requestCallback;
    }

    public final void startUploadUrl(int actionType, String statusText, String imageUrl) {
        this.statusText = statusText;
        this.actionType = actionType;
        this.imageUrl = imageUrl;
        StartRequest(this);
    }

    @Override
    protected final HttpRequestData createSendData() {
        NTESMovieRequestData httpRequest = null;
        switch (this.actionType) {
            case 1:
                this.request = new NTESMovieRequestData("https://api.weibo.com/2/statuses/upload_url_text.json");
                this.request.addPostParam("access_token", AccountManager.getInstance().getAccount(this.actionType).getAccessToken());
                // String.replace swaps every ".webp" occurrence, not just the extension. Example:
                // "a.webp" is sent as "a.jpg".
                this.request.addPostParam("url", this.imageUrl.replace(".webp", ".jpg"));
                this.request.addPostParam("status", this.statusText);
                this.request.setGet(false);
                // setAppUrl(false) is set only here. The other request classes shown leave it
                // untouched.
                this.request.setAppUrl(false);
                this.request.setUrl("https://api.weibo.com/2/statuses/upload_url_text.json");
                return this.request;
        }
        return httpRequest;
    }

    @Override
    protected final Parser createParser() {
        WeiboResponseParser weiboResponseParser = new WeiboResponseParser();
        weiboResponseParser.actionType = this.actionType;
        return weiboResponseParser;
    }

    @Override
    public final void onRequestComplete(NetworkResponse networkResponse) {
        // The same -5 server-exception rule as the other request tasks decides whether the error
        // detail is remapped.
        if (!networkResponse.isSuccess() && networkResponse.getRetcode() == -5 && networkResponse.getException() != null && (networkResponse.getException() instanceof ServerErrorException)) {
            new ApiResponse().handleServerError(this.actionType, networkResponse);
        }
        if (this.listener != null) {
            this.listener.onRequestComplete(networkResponse);
        }
    }
}
