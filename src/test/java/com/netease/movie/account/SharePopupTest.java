package com.netease.movie.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.GridView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.netease.movie.R;
import com.netease.movie.activities.PopWebView;
import com.netease.movie.share.OnShareListener;
import com.netease.movie.share.ShareData;
import com.netease.movie.share.ShareManager;
import com.netease.movie.share.SharePlatform;
import com.netease.movie.share.ShareResult;
import com.netease.movie.wxapi.WXEntryActivity;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/**
 * The share popup offers the platforms the share data allows; picking WeChat goes through the
 * share API to the WeChat SDK stand-in (an installed WeChat), which is handed the page's message
 * and answers through the app's WeChat entry screen, which tells the share succeeded.
 */
@RunWith(RobolectricTestRunner.class)
public class SharePopupTest {

    @Test
    public void weChatShareHandsWeChatThePagesMessage() {
        PopWebView screen = Robolectric.buildActivity(PopWebView.class, new Intent("about:blank")).setup().get();
        ShareData data = new ShareData();
        data.setSupportmask(new ShareData.SupportMask(0, 1, 0, 1, 0, 0, 0));
        ShareData.ShareContent content = new ShareData.ShareContent("星河彼岸", "好电影", "http://127.0.0.1/m/1", "");
        data.setWxObj(content);
        data.setYxObj(content);
        data.setCommonObj(content);
        final List<String> events = new ArrayList<String>();
        PopupWindow popup = ShareManager.initSharePopupWindow(screen, new OnShareListener() {
            public void onShare(SharePlatform platform) {
                events.add("share " + platform);
            }

            public void onShareDataReady(SharePlatform platform) {
                events.add("ready " + platform);
            }

            public void onShareComplete(SharePlatform platform, ShareResult result, String error) {
                events.add("complete " + platform + " " + result);
            }
        }, data);
        GridView grid = (GridView) popup.getContentView().findViewById(R.id.gridview);
        assertEquals(2, grid.getAdapter().getCount());
        assertEquals(SharePlatform.WECHAT, grid.getAdapter().getItem(0));

        WXAPIFactory.sent = null;
        grid.performItemClick(grid, 0, 0);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(events.toString(), events.contains("ready WECHAT"));
        WXMediaMessage message = ((SendMessageToWX.Req) WXAPIFactory.sent).message;
        assertEquals("星河彼岸", message.title);
        assertEquals("好电影", message.description);
        assertEquals("http://127.0.0.1/m/1", ((WXWebpageObject) message.mediaObject).webpageUrl);

        Intent answer = shadowOf(screen.getApplication()).getNextStartedActivity();
        assertEquals(WXEntryActivity.class.getName(), answer.getComponent().getClassName());
        Robolectric.buildActivity(WXEntryActivity.class, answer).setup();
        assertEquals("分享成功", ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.textCommentToast)).getText().toString());
    }
}
