/*
 * Handles the async request that shortens the share link. A waiting dialog shows from the start
 * until success or failure, and then the content box is filled with the share text, a link and a
 * fixed account mention. On success the first entry of the response's urls array supplies
 * url_short. If parsing throws or the value is empty, the full jump URL is used, just as on
 * failure. Retries leave the dialog showing.
 */
package unnamed;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.netease.movie.activities.weibo.WeiboContentEditActivity;

import cz.msebera.android.httpclient.Header;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 短连接请求处理类
 */
public final class ShortUrlResponseHandler extends AsyncHttpResponseHandler {

    final WeiboContentEditActivity activity;

    /**
     * 构造方法，新建ShortUrlResponseHandler实例
     *
     * @param activity 微博编辑Activity
     */
    public ShortUrlResponseHandler(WeiboContentEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onStart() {
        this.activity.showWaitingDialog(null);
    }

    @Override
    public void onRetry(int retryNo) {
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, byte[] responseBody,
                          Throwable error) {
        this.activity.dismissWaitingDialog();
        WeiboContentEditActivity.getContentEdit(this.activity).setText(
                WeiboContentEditActivity.getShareContent(this.activity) + " " + WeiboContentEditActivity.getJumpUrl(
                        this.activity) + " @示例账号");
    }

    @Override
    public void onSuccess(final int statusCode, final Header[] headers, final byte[] responseBody) {
        this.activity.dismissWaitingDialog();
        try {
            JSONObject jsonRet = new JSONObject(new String(responseBody));
            JSONArray array = jsonRet.optJSONArray("urls");
            // This throws if urls is missing or empty; the catch then skips setShortenedUrl, so
            // whatever value was stored before is kept.
            JSONObject url = (JSONObject) array.get(0);
            WeiboContentEditActivity.setShortenedUrl(this.activity,
                    url.optString("url_short"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The text is built as share text, a space, the link, a space and the mention; the short
        // link is chosen only when it is non-empty.
        if (AppUtils.isEmpty(WeiboContentEditActivity.getShortenedUrl(this.activity))) {
            WeiboContentEditActivity.getContentEdit(this.activity).setText(
                    WeiboContentEditActivity.getShareContent(this.activity) + " " + WeiboContentEditActivity
                            .getJumpUrl(this.activity) + " @示例账号");
        } else {
            WeiboContentEditActivity.getContentEdit(this.activity).setText(
                    WeiboContentEditActivity.getShareContent(this.activity) + " " + WeiboContentEditActivity
                            .getShortenedUrl(this.activity) + " @示例账号");
        }
    }

}
