/*
 * Wraps one microblog service's HTTP API. Each public method builds an endpoint URL from baseUrl
 * and sends it through the per-instance client2, using the private post or get wrappers or a
 * direct upload. The ApiResponse is then turned into a result object. post and get turn transport
 * failures into a response with status -2, and fillResult maps each response to a retcode and a
 * user-facing description. The follow-relation methods tag a TaskState with an operation code (0
 * follow, 1 show, 2 unfollow), and parseFollowResult reads that code to decide whether to parse
 * the body.
 */
package com.common.weibo;

import com.netease.common.sns.weibo.exception.WeiboNetworkException;

import java.io.File;
import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.ApiResponse;
import unnamed.PlainResult;
import unnamed.TextResult;
import unnamed.NetworkResponse;
import unnamed.LevelLog;
import unnamed.StringUtils;
import unnamed.WeiboHttpClient;
import unnamed.TaskState;
import unnamed.EmptyResult;

/**
 * 微博接口
 */
public class Weibo implements Serializable {

    public static final String tag = Weibo.class.getName();

    private int site;
    String baseUrl;

    private static final long serialVersionUID = -425918894220041117L;
    public static WeiboHttpClient client = new WeiboHttpClient(1);

    protected WeiboHttpClient client2;

    /**
     * site picks both the API root and the client. Sites 0 and 1 set baseUrl and client2, site 3
     * sets only client2, and any other value sets neither.
     */
    public Weibo(int site) {
        this.site = site;
        switch (site) {
            case 0:
                baseUrl = "http://api.t.163.com/";
                client2 = new WeiboHttpClient(0);
                break;
            case 1:
                baseUrl = "http://api.t.sina.com.cn/";
                client2 = new WeiboHttpClient(1);
                break;
            case 3:
                client2 = new WeiboHttpClient(1);
                break;
            default:
                break;
        }
    }


    /**
     * The result is filled only by fillResult; the response body is not read.
     */
    public final PlainResult updateStatus(String status) {
        ApiResponse response = post(baseUrl + "statuses/update.json", new PostParameter[]{new PostParameter("status", status)});
        PlainResult result = new PlainResult();
        fillResult(result, response);
        return result;
    }

    public final EmptyResult repost(String status,String id) {
        final ApiResponse response = post(baseUrl + "statuses/repost.json", new PostParameter[]{new PostParameter("status", status),new PostParameter("id", id)});
        EmptyResult result = new EmptyResult();
        fillResult(result, response);
        return result;
    }

    /**
     * The id is sent both in the path and as a form field, and both comment flags are sent as "1".
     */
    public final EmptyResult retweet(String status,String id) {   //转发
        final ApiResponse response = post(baseUrl + "statuses/retweet/"+id+".json", new PostParameter[]{new PostParameter("status", status),new PostParameter("id", id),new PostParameter("is_comment", "1"),new PostParameter("is_comment_to_root", "1")});
        EmptyResult result = new EmptyResult();
        fillResult(result, response);
        return result;
    }


    /**
     * 关注接口
     */
    public final TaskState follow(String uid) {

        final ApiResponse response = post(baseUrl + "friendships/create.json", new PostParameter[]{new PostParameter("screen_name", uid)});

        // Code 0 marks a follow. parseFollowResult only parses for code 1, so here it leaves
        // enabled untouched.
        final TaskState state = new TaskState(site);
        state.setState(0);
        if (response.isHttpOk()) {
            parseFollowResult(state, response);
        } else {
            fillResult(state, response);
        }

        return state;
    }



    public final TaskState showFriendship(String targetId) {
        final ApiResponse response = get(baseUrl + "friendships/show.json?target_id=" + targetId);

        // Code 1 is the only code for which parseFollowResult copies target.followed_by into
        // enabled.
        final TaskState state = new TaskState(site);
        state.setState(1);
        if (response.isHttpOk()) {
            parseFollowResult(state, response);
        } else {
            fillResult(state, response);
        }

        return state;
    }

    public final TaskState unfollow(String uid) {
        final ApiResponse response = post(baseUrl + "friendships/destroy.json", new PostParameter[]{new PostParameter("screen_name", uid)});

        final TaskState state = new TaskState(site);
        state.setState(2);
        if (response.isHttpOk()) {
            parseFollowResult(state, response);
        }
        // Unlike follow and showFriendship, fillResult runs here on the success path too, after
        // parsing.
        fillResult(state, response);

        return state;
    }

    private static void parseFollowResult(TaskState state, ApiResponse response) {
        // Returns unless isSuccess is true. A missing target object or followed_by key raises
        // JSONException, which is only logged, so enabled keeps its value.
        if (state == null || !state.isSuccess()) {
            return;
        }

        // 仅查询关注关系时解析
        if (state.getState() == 1) {
            final JSONObject obj = response.parseJson();
            if (obj != null) {
                try {
                    state.setEnabled(obj.getJSONObject("target").getBoolean("followed_by"));
                } catch (JSONException e) {
                    LevelLog.error(tag, e.getMessage(), e);
                }
            }
        }
    }

    /**
     * HTTP OK gives retcode 200. Status -2, from post or get, gives -1 and a network error text. A
     * 401 sets only a re-authorize text and keeps the old retcode. Any other status stores the
     * site's error code and picks a duplicate, already-following, too-long or generic server text.
     * A null argument changes nothing.
     */
    private void fillResult(NetworkResponse result, ApiResponse response) {
        if (result == null || response == null) {
            return;
        }

        if (response.isHttpOk()) {
            result.setRetcode(200);
        } else {
            if (response.getStatusCode() == -2) {
                result.setRetcode(-1);
                result.setRetdesc("网络连接错误");
            } else if (response.getStatusCode() == 401) {
                result.setRetdesc("微博授权失效，请重新授权");
            } else {
                int error = response.getErrorCode(site);
                result.setRetcode(error);
                if (ApiResponse.isDuplicatePost(site, error))
                    result.setRetdesc("请不要重复发文");
                else if (ApiResponse.isAlreadyFollowing(site, error))
                    result.setRetdesc("您已经关注过");
                else if (ApiResponse.isTextTooLong(site, error))
                    result.setRetdesc("微博长度超过限制");
                else
                    result.setRetdesc("微博服务器错误，请稍后再试");
            }
        }
    }

    private ApiResponse post(String url, PostParameter[] parameters) {
        ApiResponse response;
        // A WeiboNetworkException never escapes: it becomes a bodiless response with status -2,
        // which fillResult reports as a connection error.
        try {
             response = client2.post(site,url,parameters);
        } catch (WeiboNetworkException e) {
            response = new ApiResponse(null, -2);
        }
        return response;
    }

    private ApiResponse get(String url) {
        ApiResponse response;
        try {
             // Same mapping as post: a network exception becomes status -2.
             response = client2.get(site,url);
        } catch (WeiboNetworkException e) {
            response = new ApiResponse(null, -2);
        }
        return response;
    }
      //上传文章
    public final PlainResult uploadStatusWithPic(String status) {
        final PlainResult result = new PlainResult();
        // Java always supports UTF-8, so urlEncode's empty-string fallback is not reached here.
        status = urlEncode(status);

        // Sends the encoded status and the site's source value along with the screenshot file.
        ApiResponse apiResponse = client2.upload(site, baseUrl + "statuses/upload.json", new PostParameter[]{new PostParameter("status", status), new PostParameter("source", Configuration.getInstance().getSource(site))}, new File(Configuration.screenshotPath));
        fillResult(result, apiResponse);
        return result;
    }
       //上传图片
    public final TextResult uploadImage() {
        final TextResult result = new TextResult();

        ApiResponse apiResponse;
        try {

            // Uploads the screenshot with no form fields; only upload_image_url from the reply is
            // used.
            apiResponse = client2.upload(site, baseUrl + "statuses/upload.json", new PostParameter[]{}, new File(Configuration.screenshotPath));
            if (apiResponse.isHttpOk()) {
                final JSONObject json = apiResponse.parseJson();
                String url = null;
                if (json != null && !json.isNull("upload_image_url")) {
                    url = json.getString("upload_image_url");
                    result.setText(url);
                }
                // An OK reply with no URL or an empty URL gets status -1 written onto the response
                // before fillResult reads it.
                if (StringUtils.isEmpty((CharSequence) url)) {
                    apiResponse.setStatusCode(-1);
                }
            }
        } catch (JSONException e) {
            // A malformed body is replaced by a bodiless response with status -1.
            apiResponse = new ApiResponse(null, -1);
        }
        fillResult(result, apiResponse);
        return result;
    }

    private static String urlEncode(String url) {
        String encodedUrl = "";
        try {
            encodedUrl = URLEncoder.encode(url, "utf-8");
        } catch (UnsupportedEncodingException e) {
            //doNothing
        }
        return encodedUrl;
    }

}
