/*
 * Receives WeChat callbacks for sharing and login authorization and turns them into toasts. Other
 * screens set the static reType, score, isLogin and handler before starting a share or auth
 * request. The SDK then delivers the result here through handleIntent, and onResp reads that state
 * to choose a message, resets it, and forwards any auth code to the handler. Every callback ends
 * by finishing the activity, so it only stays open for one result.
 */
package com.netease.movie.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Window;
import android.widget.LinearLayout;

import com.netease.movie.R;
import com.netease.movie.activities.OrderCommitActivity;
import com.netease.movie.activities.SplashActivity;
import com.netease.movie.view.CommentToast;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

public class WXEntryActivity extends Activity implements IWXAPIEventHandler{

	private IWXAPI api;
	/**
	 * Static so the value set by the screen that starts a request is seen by this activity, which
	 * is a separate instance; onResp sets it back to TYPE_NORMAL after comment shares, auth
	 * results and failures.
	 */
	private static int reType=0;
	public static final int TYPE_NORMAL = 0, TYPE_COMMENT_SHARE = 1, TYPE_SCORE_SHARE = 2;
	private static int score=0;
	public static boolean isLogin=false;
    /**
     * Receives the auth code as a Message with what 1 and the code under the "code" key; if no
     * handler is set, the code is dropped after the success toast.
     */
    private static Handler handler;

	OrderCommitActivity instance;

	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(new LinearLayout(this));

        api = WXAPIFactory.createWXAPI(this, "YOUR_WEIXIN_APP_ID", false);
        api.registerApp("YOUR_WEIXIN_APP_ID");

        // handleIntent parses the launch intent and calls onReq or onResp on this activity.
        api.handleIntent(getIntent(), this);
    }

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Replacing the stored intent keeps getIntent in step with the callback just delivered
		// when the activity is reused.
		setIntent(intent);
        api.handleIntent(intent, this);
	}

	@Override
	public void onReq(BaseReq req) {
        switch (req.getType()) {
        // request for a message coming from WeChat
        case 3:
        	Intent notificationIntent = new Intent(this,
                    SplashActivity.class);
            notificationIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                    | Intent.FLAG_ACTIVITY_NEW_TASK);
            this.startActivity(notificationIntent);
            break;
        default:
            break;
        }
        // Finishes whatever the request type, so requests other than type 3 just close the empty
        // screen.
        finish();
	}

	@Override
	public void onResp(BaseResp resp) {
        if(resp.errCode == BaseResp.ErrCode.ERR_OK){
        	if(reType == TYPE_COMMENT_SHARE){
        		if(isLogin){
        			// A score of 0 gives the plain toast; otherwise the score is appended, e.g.
        			// setScore(5) shows the text followed by "+5" with the score icon.
        			if(score==0){
            			CommentToast.makeText(this, "分享成功", 2).show();
            		}else
            			CommentToast.makeText(this, R.drawable.comment_toast_score, "分享成功  +" + score, 2).show();
        		}else{
        			CommentToast.makeText(this, "分享成功！  亲，登录后分享有积分哦", 2).show();
        		}
            	
            	// Cleared so the next share starts from defaults unless the caller sets the values
            	// again.
            	score=0;
            	isLogin=false;
            	reType=TYPE_NORMAL;
			}else if(reType == 3){
				// authorization response: pass the code on to the registered handler
				SendAuth.Resp authResp=((SendAuth.Resp)resp);
				// The cast holds only when callers set reType to 3 before sending an auth request,
				// since only then is the response a SendAuth.Resp.
				String code=authResp.code;
				CommentToast.makeText(this, "授权成功", 2).show();
				reType=TYPE_NORMAL;
				if(handler != null){
					Message msg = new Message();
					msg.what=1;
					Bundle bundle=new Bundle();
					bundle.putString("code", code);
					msg.setData(bundle);
					handler.sendMessage(msg);
				}
			}
        	else
        		CommentToast.makeText(this, "分享成功", 2).show();
        }else{
        	if(reType == 3)
        		CommentToast.makeText(this, "授权失败", 2).show();
        	else
        		CommentToast.makeText(this, "分享失败", 2).show();
        	// Only reType is reset on failure; score and isLogin keep their values.
        	reType=TYPE_NORMAL;
        }
        finish();
	}

	/**
	 * @return the reType
	 */
	public static int getReType() {
		return reType;
	}

	/**
	 * @param reType the reType to set
	 */
	public static void setReType(int reType) {
		WXEntryActivity.reType = reType;
	}

	/**
	 * @return the score
	 */
	public static int getScore() {
		return score;
	}

	/**
	 * @param score the score to set
	 */
	public static void setScore(int score) {
		WXEntryActivity.score = score;
	}
	
	
	public static void setLogin(boolean isLogin){
		WXEntryActivity.isLogin=isLogin;
	}

	public static Handler getHandler() {
		return handler;
	}

	public static void setHandler(Handler handler) {
		WXEntryActivity.handler = handler;
	}

	

}
