package com.netease.movie.movies;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.widget.GridView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.netease.movie.R;
import com.netease.movie.activities.GroupBuyDetailActivity;
import com.netease.movie.adapter.SharePopupWindowAdapter.SharePlatform;

import im.yixin.sdk.api.SendMessageToYX;
import im.yixin.sdk.api.YXAPIFactory;
import im.yixin.sdk.api.YXMessage;
import im.yixin.sdk.api.YXWebPageMessageData;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;

/**
 * A group-buy deal opened by its id, against the server replacement.
 */
@RunWith(RobolectricTestRunner.class)
public class GroupBuyTest {
    private MoviesEnv env;

    @Before
    public void setUp() throws Exception {
        env = new MoviesEnv();
    }

    @After
    public void tearDown() {
        env.stop();
    }

    @Test
    public void dealShowsItsPricesAndDescription() throws Exception {
        GroupBuyDetailActivity screen = MoviesEnv.open(GroupBuyDetailActivity.class,
                new Intent(env.app, GroupBuyDetailActivity.class).putExtra("id", "g1"));
        final TextView price = (TextView) screen.findViewById(R.id.current_price);
        MoviesEnv.waitFor(new MoviesEnv.Check() {
            public boolean done() {
                return "69".equals(price.getText().toString());
            }
        });
        assertEquals("两张2D/3D电影票，周一至周日通用", ((TextView) screen.findViewById(R.id.group_buy_desc)).getText().toString());
    }

    @Test
    public void shareButtonTurnsOnWithTheShareDataAndOffersThePlatforms() throws Exception {
        final GroupBuyDetailActivity screen = MoviesEnv.open(GroupBuyDetailActivity.class,
                new Intent(env.app, GroupBuyDetailActivity.class).putExtra("id", "g1"));
        MoviesEnv.waitFor(new MoviesEnv.Check() {
            public boolean done() {
                return screen.rightImage != null && screen.rightImage.isEnabled();
            }
        });
        assertTrue(env.server.calls().toString(), env.server.calls().toString().contains("movie_share"));

        screen.rightImage.performClick();
        PopupWindow popup = shadowOf(env.app).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        GridView grid = (GridView) popup.getContentView().findViewById(R.id.gridview);
        assertEquals(SharePlatform.values().length, grid.getAdapter().getCount());
        TextView first = (TextView) grid.getAdapter().getView(0, null, grid).findViewById(R.id.name_textview);
        assertEquals(SharePlatform.WEIXIN.mName, first.getText().toString());
    }

    @Test
    public void yixinShareHandsYixinTheDeal() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED); // the device's storage
        final GroupBuyDetailActivity screen = MoviesEnv.open(GroupBuyDetailActivity.class,
                new Intent(env.app, GroupBuyDetailActivity.class).putExtra("id", "g1"));
        MoviesEnv.waitFor(new MoviesEnv.Check() {
            public boolean done() {
                return screen.rightImage != null && screen.rightImage.isEnabled();
            }
        });
        screen.rightImage.performClick();
        GridView grid = (GridView) shadowOf(env.app).getLatestPopupWindow().getContentView().findViewById(R.id.gridview);
        int yixin = SharePlatform.YIXIN.ordinal();
        YXAPIFactory.sent = null;
        grid.performItemClick(grid.getAdapter().getView(yixin, null, grid), yixin, yixin);
        MoviesEnv.waitFor(new MoviesEnv.Check() {
            public boolean done() {
                return YXAPIFactory.sent != null;
            }
        });
        YXMessage message = ((SendMessageToYX.Req) YXAPIFactory.sent).message;
        assertEquals("双人观影套餐 69元", message.title);
        assertEquals("两张电影票只要69元，周一至周日通用", message.description);
        assertTrue(((YXWebPageMessageData) message.messageData).webPageUrl.endsWith("/group/g1"));
        assertTrue(message.thumbData.length > 0);
    }
}
