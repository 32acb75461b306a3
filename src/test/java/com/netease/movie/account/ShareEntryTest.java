package com.netease.movie.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.TextView;

import com.netease.movie.R;
import com.netease.movie.wxapi.WXEntryActivity;
import com.netease.movie.yxapi.YXEntryActivity;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/**
 * The screens the WeChat and Yixin apps open to hand back an answer. The WeChat SDK's part is
 * played here: the entry screen is handed the answer as the SDK hands it. A comment share tells a
 * signed-out user that a sign-in earns points; a sign-in answer hands its code to the login
 * screen's handler; a failed share is told. The Yixin entry registers and closes.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ShareEntryTest {

    private static String toast() {
        return ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.textCommentToast)).getText().toString();
    }

    @Test
    public void weChatAnswersAreTold() {
        WXEntryActivity.setReType(WXEntryActivity.TYPE_COMMENT_SHARE);
        WXEntryActivity.setLogin(false);
        WXEntryActivity entry = Robolectric.buildActivity(WXEntryActivity.class).setup().get();
        SendMessageToWX.Resp shared = new SendMessageToWX.Resp();
        shared.errCode = BaseResp.ErrCode.ERR_OK;
        entry.onResp(shared);
        assertEquals("分享成功！  亲，登录后分享有积分哦", toast());
        assertTrue(entry.isFinishing());
        assertEquals(WXEntryActivity.TYPE_NORMAL, WXEntryActivity.getReType());

        WXEntryActivity failed = Robolectric.buildActivity(WXEntryActivity.class).setup().get();
        SendMessageToWX.Resp cancelled = new SendMessageToWX.Resp();
        cancelled.errCode = BaseResp.ErrCode.ERR_USER_CANCEL;
        failed.onResp(cancelled);
        assertEquals("分享失败", toast());
    }

    @Test
    public void signInAnswerHandsTheCodeOn() {
        // What the login screen's WeChat button sets before it asks WeChat for a sign-in.
        final List<String> codes = new ArrayList<String>();
        WXEntryActivity.setReType(3);
        WXEntryActivity.setHandler(new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == 1) {
                    codes.add(msg.getData().getString("code"));
                }
            }
        });
        WXEntryActivity entry = Robolectric.buildActivity(WXEntryActivity.class).setup().get();
        SendAuth.Resp answer = new SendAuth.Resp();
        answer.errCode = BaseResp.ErrCode.ERR_OK;
        answer.code = "code-7";
        entry.onResp(answer);
        ShadowLooper.idleMainLooper();
        assertEquals("授权成功", toast());
        assertEquals("[code-7]", codes.toString());
        WXEntryActivity.setHandler(null);
    }

    @Test
    public void yixinEntryCloses() {
        YXEntryActivity.setRequestType();
        YXEntryActivity entry = Robolectric.buildActivity(YXEntryActivity.class).setup().get();
        assertTrue(entry.isFinishing());
    }
}
