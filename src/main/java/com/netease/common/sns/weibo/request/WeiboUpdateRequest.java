/*
 * Publishes a status update and reports the result to the inherited observer as a
 * WeiboUpdateStatusResponse. For type 1 under OAuth version 2, updateStatus sends the post at once
 * through async requests whose callbacks notify the observer directly. All other posts store
 * status, weiboType and updateType in fields and call execute(); run() reads those fields, picks a
 * client and assigns response before handing over to the base run. The static type flag is shared
 * by every instance and sends one version 2 post through a multipart upload of a cached image.
 */
package com.netease.common.sns.weibo.request;

import cz.msebera.android.httpclient.Header;
import unnamed.TextResult;

import android.content.Context;
import android.util.Log;

import unnamed.NetworkResponse;
import unnamed.RequestCallback;
import com.common.util.Tools;
import com.common.weibo.OAuthConstant;
import com.common.weibo.Weibo;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.netease.common.sns.weibo.response.WeiboUpdateStatusResponse;
import com.netease.common.sns.weibo.response.WeiboUploadImageResponse;
import com.netease.common.sns.weibo2.request.Weibo2UpdateRequest;
import com.netease.common.sns.weibo2.request.Weibo2UpdateUrlRequest;
import com.netease.movie.activities.AllCommentActivity;
import com.netease.movie.util.HttpClient;

import java.io.File;
import java.io.FileNotFoundException;

public class WeiboUpdateRequest extends WeiboAsyncTask<WeiboUpdateStatusResponse> {

    /**
     * Value of updateType that makes run() post text only.
     */
    public static final int UPDATE_TYPE_STATUS = 0;
    /**
     * Value of updateType that makes run() take the picture branch.
     */
    public static final int UPDATE_TYPE_STATUS_PIC = 1;
    /**
     * Written by the public methods before execute(), so run() sees the values of the most recent
     * call.
     */
    private String status;
    private int weiboType;
    private int updateType;
    /**
     * Static and shared by all instances. Setting it to 1 sends the next type 1 OAuth 2 post
     * through the image upload, which resets it to 0. Any value other than 0 or 1 sends nothing,
     * and the observer is never called.
     */
    public static int type = 0;

    public void updateStatus(int weiboType, String status, Context c) {
        updateStatus(weiboType, status, null, c);
    }

    public void updateStatus(int weiboType, String status, String ico_url,
            Context c) {
        this.status = status;
        this.weiboType = weiboType;
        this.updateType = UPDATE_TYPE_STATUS;
        // Only type 1 with OAuth version 2 skips execute(); every other combination goes through
        // run().
        if (1 == weiboType
                && 2 == OAuthConstant.getInstance().getOauthVersion(weiboType)) {
            // Copies retcode and retdesc from the async result. If that result is null, the
            // observer still gets an empty response.
            RequestCallback listener = new RequestCallback() {

                @Override
                public void onRequestComplete(NetworkResponse baseResponse) {
                    WeiboUpdateStatusResponse response = new WeiboUpdateStatusResponse();
                    if (null != baseResponse) {
                        response.setRetcode(baseResponse.getRetcode());
                        response.setRetdesc(baseResponse.getRetdesc());
                    }
                    if (observer != null) {
                        observer.onRequestCompleted(response);
                    }

                }
            };
            if (type == 0) {
                // An empty ico_url selects the text-only request; otherwise the URL goes with the
                // status.
                if (Tools.isEmpty(ico_url)) {
                    Weibo2UpdateRequest request = new Weibo2UpdateRequest(
                            listener);
                    request.updateStatus(weiboType, status);
                } else {
                    Weibo2UpdateUrlRequest request = new Weibo2UpdateUrlRequest(
                            listener);
                    request.updateStatus(weiboType, status, ico_url);
                }
            }else if(type ==1){
                // Reset before sending, so the upload path applies to exactly one call.
                type = 0; 
                RequestParams params = new RequestParams();
                // The image must already exist under this fixed name in the disk cache directory.
                // If it is missing, the exception is printed and the post goes out without the pic
                // part.
                File image= new File(AllCommentActivity.getDiskCacheDir(c) + "/test_sina.png");
                
                params.put("access_token",  OAuthConstant.getInstance().getOAuthToken(weiboType).getToken() );  
                try {
                    params.put("pic", image);
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                }  
                params.put("status", status);  
                // Success maps to retcode 200 with the raw body as retdesc. Failure maps to 400
                // with the error message.
                HttpClient.post("https://upload.api.weibo.com/2/statuses/upload.json", params, new AsyncHttpResponseHandler() {
                    boolean isSuccess = false;
                    
                    @Override  
                    public void onSuccess(int statusCode, Header[] headers, byte[] body) {  
                        String content = body == null ? "" : new String(body);
                        Log.i("bupt", "onSuccess ");
                        Log.i("content", "dsdds");
                        // The body is passed on as text and is not parsed.
                        NetworkResponse baseResponse = new NetworkResponse();
                        baseResponse.setRetdesc(content);
                        baseResponse.setRetcode(200);
                        WeiboUpdateStatusResponse response = new WeiboUpdateStatusResponse();
                        if (null != baseResponse) {
                            response.setRetcode(baseResponse.getRetcode());
                            response.setRetdesc(baseResponse.getRetdesc());
                        }
                        if (observer != null) {
                            observer.onRequestCompleted(response);
                        }
                    }
                    @Override
                    public void onFinish() {
                        Log.i("bupt", "onFinish");
                    }
                    @Override
                    public void onProgress(long bytesWritten, long totalSize) { 
                    }  
                    
                    @Override
                    public void onFailure(int statusCode, Header[] headers, byte[] body, Throwable error) {
                        Log.e("bupt", " onFailure"+ error.toString());
                        NetworkResponse baseResponse = new NetworkResponse();
                        baseResponse.setRetdesc(error.getMessage());
                        baseResponse.setRetcode(400);
                        WeiboUpdateStatusResponse response = new WeiboUpdateStatusResponse();
                        if (null != baseResponse) {
                            response.setRetcode(baseResponse.getRetcode());
                            response.setRetdesc(baseResponse.getRetdesc());
                        }
                        if (observer != null) {
                            observer.onRequestCompleted(response);
                        }
                    }
                });
            }
        } else {
            // Defers the work to run(), using the fields set above.
            execute();
        }
    }

    /**
     * Always goes through execute(), whatever the OAuth version.
     */
    public void updateStatusWithPic(int weiboType, String status) {
        this.status = status;
        this.weiboType = weiboType;
        this.updateType = UPDATE_TYPE_STATUS_PIC;
        execute();
    }

    @Override
    public void run() {
        // A new client is built on every run for the stored weiboType.
        Weibo weiboClient = new Weibo(weiboType);
        if (updateType == UPDATE_TYPE_STATUS) {
            // Type 3 uses a separate client for text posts.
            if (weiboType == 3) {
                TencentWeiboClient client = new TencentWeiboClient();
                response = client.updataStatus(status);
            } else
                response = weiboClient.updateStatus(status);
        } else if (updateType == UPDATE_TYPE_STATUS_PIC) {
            // Type 0 uploads the image first and appends the returned URL to the text, so "hi "
            // plus the URL is what gets posted. If the upload fails, its retcode and retdesc are
            // copied and no status is sent.
            if (weiboType == 0) {
                TextResult uploadImageResponse = weiboClient
                        .uploadImage();
                if (uploadImageResponse.isSuccess()) {
                    response = weiboClient.updateStatus(status
                            + uploadImageResponse.getText());
                } else {
                    response = new WeiboUpdateStatusResponse();
                    response.setRetcode(uploadImageResponse.getRetcode());
                    response.setRetdesc(uploadImageResponse.getRetdesc());
                }
            } else if (weiboType == 1) {
                // Type 1 posts text and picture in one call. For other types in this branch,
                // response is not assigned here.
                response = weiboClient.uploadStatusWithPic(status);
            }
        }

        // Runs last, so response is already set when the base class takes over.
        super.run();
    }
}
