package com.netease.movie.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.TextView;

import com.netease.movie.R;
import com.netease.movie.activities.TabMoreAvtivity;
import com.netease.movie.activities.UserTabActivity;
import com.netease.movie.activities.weibo.WeiboAuthorizeActivity;
import com.netease.movie.activities.weibo.WeiboBindActivity;
import com.netease.movie.activities.weibo.WeiboContentEditActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.net.HttpURLConnection;
import java.net.URL;

import unnamed.AccountManager;
import unnamed.AccountManager2;
import unnamed.WeiboAuth;

/**
 * Weibo binding from the more tab: an account not yet bound opens the authorize page, whose
 * callback address hands the token; the account is then bound, the bind is announced to the
 * screen waiting on it (the weibo edit screen), and it can be unbound again. The account tab's
 * weibo row opens the authorize page, whose callback address the system brings back to it with
 * the verifier, which the weibo exchanges for the account's token: the row ends bound. The weibo
 * edit screen binds the same way when asked to share unbound, then posts the status; a bound one
 * posts a text with no picture too.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class WeiboBindTest {
    private AccountEnv env;

    @Before
    public void setUp() throws Exception {
        env = new AccountEnv();
    }

    @After
    public void tearDown() {
        env.stop();
    }

    @Test
    public void bindThroughTheAuthorizePageAndUnbind() {
        TabMoreAvtivity tab = Robolectric.buildActivity(TabMoreAvtivity.class).setup().get();
        tab.findViewById(R.id.weibo_layout).performClick();
        ActivityController<WeiboBindActivity> bindScreen = Robolectric.buildActivity(WeiboBindActivity.class,
                shadowOf(tab).getNextStartedActivity()).setup();
        WeiboBindActivity bind = bindScreen.get();
        Button renren = (Button) bind.findViewById(R.id.button3);
        assertEquals("绑定帐号", renren.getText().toString());

        renren.performClick();
        Intent asked = shadowOf(bind).getNextStartedActivity();
        assertEquals(WeiboAuthorizeActivity.class.getName(), asked.getComponent().getClassName());
        assertEquals(2, asked.getIntExtra("weibo_type", -1));
        WeiboAuthorizeActivity authorize = Robolectric.buildActivity(WeiboAuthorizeActivity.class, asked).setup().get();

        // The page the screen loads starts at its callback address, which carries the token.
        WebView web = (WebView) authorize.findViewById(R.id.weibo_webview_content);
        ShadowWebView shadow = shadowOf(web);
        shadow.getWebViewClient().onPageStarted(web, shadow.getLastLoadedUrl(), null);
        assertTrue(authorize.isFinishing());
        assertEquals("绑定成功", ShadowToast.getTextOfLatestToast());
        assertTrue(AccountManager.getInstance().isBound(2));
        Intent announced = shadowOf(env.app).getBroadcastIntents().get(shadowOf(env.app).getBroadcastIntents().size() - 1);
        assertEquals("com.netease.youhiuquan.bindweibo", announced.getAction());
        assertEquals(2, announced.getIntExtra("weibo_type", -1));

        bindScreen.pause().resume();
        assertEquals("解除绑定", renren.getText().toString());
        renren.performClick();
        assertEquals("绑定帐号", renren.getText().toString());
        assertTrue(!AccountManager.getInstance().isBound(2));
    }

    @Test
    public void userTabBindsTheWeiboThroughItsAuthorizePage() throws Exception {
        ActivityController<UserTabActivity> tabScreen = Robolectric.buildActivity(UserTabActivity.class).setup();
        tabScreen.get().findViewById(R.id.weibo_layout).performClick();
        Intent asked = shadowOf(tabScreen.get()).getNextStartedActivity();
        assertEquals(WeiboAuthorizeActivity.class.getName(), asked.getComponent().getClassName());
        assertEquals(1, asked.getIntExtra("weibo_type", -1));
        ActivityController<WeiboAuthorizeActivity> page = authorizeThroughThePage(asked);
        assertEquals("绑定成功", ShadowToast.getTextOfLatestToast());
        page.pause().stop().destroy();
        tabScreen.pause().resume();
        assertEquals("解除绑定", ((Button) tabScreen.get().findViewById(R.id.bind_weibo_btn)).getText().toString());
    }

    /** The phone's preferred APN: a WAP one with its carrier proxy for the first two asks, then the net one. */
    public static class WapThenNetApn extends ContentProvider {
        static int asked;

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            MatrixCursor c = new MatrixCursor(new String[] {"name", "apn", "proxy", "port"});
            c.addRow(asked++ < 2 ? new Object[] {"wap", "cmwap", "10.0.0.172", "80"} : new Object[] {"net", "cmnet", "", ""});
            return c;
        }

        @Override public boolean onCreate() { return true; }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String selection, String[] args) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
    }

    @Test
    public void theCarrierProxyIsTakenOffWhenTheConnectionLeavesWapDuringTheAuthorization() {
        Robolectric.setupContentProvider(WapThenNetApn.class, "telephony");

        assertEquals(200, WeiboAuth.getInstance().authorize(1).getRetcode());
        assertNull(System.getProperty("https.proxyHost"));
    }

    @Test
    public void theShareScreenBindsTheWeiboAndThenPostsTheStatus() throws Exception {
        Intent intent = new Intent(env.app, WeiboContentEditActivity.class).putExtra("weibo_type", 1).putExtra("share_type", 6)
                .putExtra("share_content", "好电影").putExtra("img_url", "http://" + env.server.host() + "/img/m1.jpg");
        ActivityController<WeiboContentEditActivity> editScreen = Robolectric.buildActivity(WeiboContentEditActivity.class, intent).setup();
        final WeiboContentEditActivity edit = editScreen.get();
        for (int i = 0; i < edit.rightBtnLayout.getChildCount(); i++) {
            if ("分享".equals(((TextView) edit.rightBtnLayout.getChildAt(i)).getText().toString())) {
                edit.rightBtnLayout.getChildAt(i).performClick();
            }
        }
        ShadowDialog.getLatestDialog().findViewById(R.id.custom_alert_dialog_positive).performClick();
        authorizeThroughThePage(shadowOf(edit).getNextStartedActivity()).pause().stop().destroy();
        // the screen that waited on the binding posts the status and says so, with no network error
        AccountEnv.waitFor(new AccountEnv.Check() {
            public boolean done() {
                return edit.isFinishing();
            }
        });
        assertEquals("分享成功", ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.textCommentToast)).getText().toString());
        // closing it looks the follow state up on the weibo, which answers
        editScreen.pause().stop().destroy();
        AccountEnv.waitFor(new AccountEnv.Check() {
            public boolean done() {
                return WeiboContentEditActivity.getPreferences(edit).getBoolean("weibo_following_1", false);
            }
        });
    }

    @Test
    public void aBoundWeiboIsPostedATextWithNoPicture() throws Exception {
        AccountManager2.getInstance().saveToken(1, "weibo-token-moviefan", "weibo-secret-moviefan");
        Intent intent = new Intent(env.app, WeiboContentEditActivity.class).putExtra("weibo_type", 1).putExtra("share_type", 6)
                .putExtra("share_content", "好电影");
        final WeiboContentEditActivity edit = Robolectric.buildActivity(WeiboContentEditActivity.class, intent).setup().get();
        for (int i = 0; i < edit.rightBtnLayout.getChildCount(); i++) {
            if ("分享".equals(((TextView) edit.rightBtnLayout.getChildAt(i)).getText().toString())) {
                edit.rightBtnLayout.getChildAt(i).performClick();
            }
        }
        AccountEnv.waitFor(new AccountEnv.Check() {
            public boolean done() {
                return edit.isFinishing();
            }
        });
        assertTrue(((String) env.server.weibo().statuses().get(0).get("text")).contains("好电影"));
    }

    /** The authorize screen the intent opens, taken through its page to the callback: it ends bound. */
    private ActivityController<WeiboAuthorizeActivity> authorizeThroughThePage(Intent asked) throws Exception {
        ActivityController<WeiboAuthorizeActivity> page = Robolectric.buildActivity(WeiboAuthorizeActivity.class, asked).setup();
        final WeiboAuthorizeActivity authorize = page.get();

        // The screen gets a request token from the weibo and loads its authorize page, which sends
        // the browser on to the callback address; the page hands that to the system, which brings
        // it back to this page.
        WebView web = (WebView) authorize.findViewById(R.id.weibo_webview_content);
        final ShadowWebView shadow = shadowOf(web);
        AccountEnv.waitFor(new AccountEnv.Check() {
            public boolean done() {
                return shadow.getLastLoadedUrl() != null;
            }
        });
        HttpURLConnection browser = (HttpURLConnection) new URL(shadow.getLastLoadedUrl()).openConnection();
        browser.setInstanceFollowRedirects(false);
        shadow.getWebViewClient().onPageStarted(web, browser.getHeaderField("Location"), null);
        Intent callback = shadowOf(authorize).getNextStartedActivity();
        ResolveInfo target = env.app.getPackageManager().resolveActivity(callback, 0);
        assertEquals(WeiboAuthorizeActivity.class.getName(), target.activityInfo.name);
        page.newIntent(callback);
        AccountEnv.waitFor(new AccountEnv.Check() {
            public boolean done() {
                return authorize.isFinishing();
            }
        });
        return page;
    }
}
