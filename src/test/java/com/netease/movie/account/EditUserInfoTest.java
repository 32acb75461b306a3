package com.netease.movie.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.ListView;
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

import java.io.FileOutputStream;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * The edit-user-info screen: it shows the signed-in account, and a new nickname typed in its
 * dialog is sent to the server and kept; an empty one is refused; a head photo picked from the
 * gallery and cropped is uploaded and its new address kept.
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
    public void headPhotoPickedAndCroppedIsUploaded() throws Exception {
        final UserInfo userInfo = AppContext.getInstance().getUserInfo();
        final String before = userInfo.getHeadUrl();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED); // the device's storage
        EditUserInfoActivity screen = Robolectric.buildActivity(EditUserInfoActivity.class).setup().get();
        screen.findViewById(R.id.layout_change_head).performClick();
        ListView menu = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.content_list);
        menu.performItemClick(menu, 2, 2); // the title row, "拍照", "从本地相册选择"

        ShadowActivity.IntentForResult gallery = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, gallery.intent.getAction());
        shadowOf(screen).receiveResult(gallery.intent, Activity.RESULT_OK,
                new Intent().setData(Uri.parse("content://media/external/images/media/7")));
        ShadowActivity.IntentForResult crop = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals("com.android.camera.action.CROP", crop.intent.getAction());

        // The crop writes its picture where it was told to.
        Uri output = crop.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        FileOutputStream out = new FileOutputStream(output.getPath());
        Bitmap.createBitmap(80, 80, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 75, out);
        out.close();
        shadowOf(screen).receiveResult(crop.intent, Activity.RESULT_OK, new Intent());
        AccountEnv.waitFor(new AccountEnv.Check() {
            public boolean done() {
                return "修改成功".equals(ShadowToast.getTextOfLatestToast());
            }
        });
        assertTrue(userInfo.getHeadUrl(), userInfo.getHeadUrl().contains("/img/head-" + userInfo.getAcountId() + "-"));
        assertTrue(!userInfo.getHeadUrl().equals(before));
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
