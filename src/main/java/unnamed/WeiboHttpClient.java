package unnamed;

import com.common.weibo.PostParameter;
import com.netease.common.sns.weibo.exception.WeiboNetworkException;

import java.io.File;

/**
 * The weibo sites' client as {@link com.common.weibo.Weibo} calls it: OAuthHttpClient's calls that add the
 * site's source, under the names Weibo uses. A network failure comes back as an ApiResponse with status -2.
 */
public class WeiboHttpClient extends OAuthHttpClient {

    public WeiboHttpClient(int type) {
        super(type);
    }

    public final ApiResponse post(int type, String url, PostParameter[] params) throws WeiboNetworkException {
        return postWithSource(type, url, params);
    }

    public final ApiResponse get(int type, String url) throws WeiboNetworkException {
        return getWithSource(type, url);
    }

    public final ApiResponse upload(int type, String url, PostParameter[] params, File file) {
        return uploadFile(type, url, params, file);
    }
}
