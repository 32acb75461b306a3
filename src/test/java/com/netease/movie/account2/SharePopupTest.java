package com.netease.movie.account2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.GridView;
import android.widget.PopupWindow;

import com.netease.movie.R;
import com.netease.movie.activities.PopWebView;
import com.netease.movie.share.OnShareListener;
import com.netease.movie.share.ShareData;
import com.netease.movie.share.ShareManager;
import com.netease.movie.share.SharePlatform;
import com.netease.movie.share.ShareResult;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/**
 * The share popup offers the platforms the share data allows; picking WeChat goes through the
 * share API to the WeChat SDK stand-in, which finds no WeChat app, so the share ends as failed.
 */
@RunWith(RobolectricTestRunner.class)
public class SharePopupTest {

    @Test
    public void weChatShareEndsFailedWithoutTheApp() {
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

        grid.performItemClick(grid, 0, 0);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(events.toString(), events.contains("share WECHAT"));
        assertTrue(events.toString(), events.contains("complete WECHAT FAILED"));
    }
}
