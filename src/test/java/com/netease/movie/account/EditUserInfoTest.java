package com.netease.movie.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.netease.movie.R;
import com.netease.movie.activities.EditUserInfoActivity;
import com.netease.movie.context.AppContext;
import com.netease.movie.document.UserInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The edit-user-info screen: it shows the signed-in account, and a new nickname typed in its
 * dialog is sent to the server and kept; an empty one is refused.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class EditUserInfoTest {
    private AccountEnv env;

    @Before
    public void setUp() throws Exception {
        env = new AccountEnv();
        LogoutTest.signIn("moviefan@mailhost.example", "movie123");
    }

    @After
    public void tearDown() {
        env.stop();
    }

    private static Dialog openNicknameDialog(EditUserInfoActivity screen, String text) {
        screen.findViewById(R.id.layout_change_nickName).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.nick_name)).setText(text);
        return dialog;
    }

    @Test
    public void newNicknameIsSavedOnTheServerAndKept() throws Exception {
        final UserInfo userInfo = AppContext.getInstance().getUserInfo();
        EditUserInfoActivity screen = Robolectric.buildActivity(EditUserInfoActivity.class).setup().get();
        assertEquals(userInfo.getAcountId(), ((TextView) screen.findViewById(R.id.layout_acount_id)).getText().toString());

        Dialog dialog = openNicknameDialog(screen, "新昵称");
        dialog.findViewById(R.id.ok).performClick();
        AccountEnv.waitFor(new AccountEnv.Check() {
            public boolean done() {
                return "新昵称".equals(userInfo.getNickName());
            }
        });
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
        assertTrue(env.server.calls().contains("/movie/update_user_info.html"));
    }

    @Test
    public void emptyNicknameIsRefused() {
        EditUserInfoActivity screen = Robolectric.buildActivity(EditUserInfoActivity.class).setup().get();
        Dialog dialog = openNicknameDialog(screen, "");
        dialog.findViewById(R.id.ok).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("昵称不能为空", ShadowToast.getTextOfLatestToast());
        assertTrue(!env.server.calls().contains("/movie/update_user_info.html"));
    }
}
