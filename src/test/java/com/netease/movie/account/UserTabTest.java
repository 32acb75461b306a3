package com.netease.movie.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;

import com.netease.movie.R;
import com.netease.movie.activities.AboutActivity;
import com.netease.movie.activities.FeedbackActivity;
import com.netease.movie.activities.LoginActivity;
import com.netease.movie.activities.MainActivity;
import com.netease.movie.activities.SelectCityActivity;
import com.netease.movie.activities.UserTabActivity;
import com.netease.movie.context.NTESMovieApp;
import com.netease.movie.document.AppConfig;
import com.netease.movie.start.RealLocalActivityManager;
import com.netease.movie.start.RealTabActivity;
import com.netease.movie.start.RealTabHost;
import com.netease.movie.start.RealTabSpec;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import unnamed.MovieDataManager;
import unnamed.UserStore;

/**
 * The account tab (the main screen's fourth tab): signed out it offers the login screen; signed
 * in it shows the user's nickname and account and the logout button; its rows open about and
 * feedback; its city row shows the city chosen from it, also in the main screen's tab.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class UserTabTest {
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
    public void signedInUserIsShown() throws Exception {
        LogoutTest.signIn("moviefan@mailhost.example", "movie123");
        com.netease.movie.context.AppContext.getInstance().getUserInfo().setNickName("影迷小王");
        UserTabActivity tab = Robolectric.buildActivity(UserTabActivity.class).setup().get();
        assertEquals("影迷小王", ((TextView) tab.findViewById(R.id.nick_name_text)).getText().toString());
        assertEquals(View.VISIBLE, tab.findViewById(R.id.logout_btn).getVisibility());
    }

    @Test
    public void nicknameIsChangedFromTheTab() throws Exception {
        LogoutTest.signIn("moviefan@mailhost.example", "movie123");
        UserTabActivity tab = Robolectric.buildActivity(UserTabActivity.class).setup().get();
        tab.findViewById(R.id.avatar_image).performClick();
        android.app.AlertDialog dialog = org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog();
        ((android.widget.EditText) dialog.findViewById(R.id.title)).setText("改个名");
        dialog.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        final TextView nick = (TextView) tab.findViewById(R.id.nick_name_text);
        AccountEnv.waitFor(new AccountEnv.Check() {
            public boolean done() {
                return "改个名".equals(nick.getText().toString());
            }
        });
        assertEquals("改个名", com.netease.movie.context.AppContext.getInstance().getUserInfo().getNickName());
    }

    @Test
    public void logoutFromTheTab() throws Exception {
        LogoutTest.signIn("moviefan@mailhost.example", "movie123");
        UserTabActivity tab = Robolectric.buildActivity(UserTabActivity.class).setup().get();
        tab.findViewById(R.id.logout_btn).performClick();
        android.app.AlertDialog dialog = org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(android.content.DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertTrue(!com.netease.movie.context.AppContext.getInstance().getUserInfo().getLoginStatus());
        assertEquals(View.GONE, tab.findViewById(R.id.logout_btn).getVisibility());
        // the user's name, account and phone go with the sign-in
        assertTrue(!tab.findViewById(R.id.nick_name_text).isShown() && !tab.findViewById(R.id.account_text).isShown()
                && !tab.findViewById(R.id.mobile_text).isShown());
    }

    @Test
    public void signedOutTabOpensTheLoginScreenFromItsOrders() {
        UserTabActivity tab = Robolectric.buildActivity(UserTabActivity.class).setup().get();
        assertEquals(View.GONE, tab.findViewById(R.id.logout_btn).getVisibility());
        tab.findViewById(R.id.order_layout).performClick();
        assertEquals(LoginActivity.class.getName(),
                shadowOf(tab).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aboutShowsTheVersionAndFeedbackOpens() {
        UserTabActivity tab = Robolectric.buildActivity(UserTabActivity.class).setup().get();
        tab.findViewById(R.id.about_layout).performClick();
        AboutActivity about = AccountEnv.next(tab, AboutActivity.class);
        assertTrue(((TextView) about.findViewById(R.id.text_version)).getText().toString().endsWith(AppConfig.VERSION));

        tab.findViewById(R.id.feedback_layout).performClick();
        AccountEnv.next(tab, FeedbackActivity.class);
    }

    @Test
    @Config(application = NTESMovieApp.class) // the city choice locates through the app
    public void cityChosenFromTheTabIsShown() throws Exception {
        ActivityController<UserTabActivity> controller = Robolectric.buildActivity(UserTabActivity.class).setup();
        UserTabActivity tab = controller.get();
        tab.findViewById(R.id.city_layout).performClick();
        final SelectCityActivity choice = AccountEnv.next(tab, SelectCityActivity.class);
        ListView list = (ListView) choice.findViewById(R.id.field_change_city_list);
        TextView city = (TextView) list.getAdapter().getView(1, null, list).findViewById(R.id.label_city_name);
        assertEquals("上海市", city.getText().toString());
        city.performClick();
        AccountEnv.waitFor(new AccountEnv.Check() {
            public boolean done() {
                return choice.isFinishing();
            }
        });
        controller.pause().resume();
        assertEquals("上海市", ((TextView) tab.findViewById(R.id.city_text)).getText().toString());
    }

    @Test
    @Config(application = NTESMovieApp.class,
            shadows = {RealTabHost.class, RealTabSpec.class, RealTabActivity.class, RealLocalActivityManager.class})
    public void theMainScreensAccountTabShowsTheCityOnReturn() throws Exception {
        MovieDataManager.getInstance().getUserInfo().setCity("北京市");
        UserStore.getInstance().putString("selected_city", "北京市");
        ActivityController<MainActivity> main =
                Robolectric.buildActivity(MainActivity.class, new Intent(env.app, MainActivity.class)).setup();
        TabHost tabs = main.get().getTabHost();
        tabs.getTabWidget().getChildTabViewAt(3).performClick();
        UserTabActivity tab = (UserTabActivity) main.get().getLocalActivityManager().getCurrentActivity();
        TextView cityText = (TextView) tab.findViewById(R.id.city_text);
        assertEquals("北京市", cityText.getText().toString());

        // the city screen opens over the main screen, and the main screen resumes when it is done
        tab.findViewById(R.id.city_layout).performClick();
        main.pause();
        final SelectCityActivity choice = AccountEnv.next(tab, SelectCityActivity.class);
        ListView list = (ListView) choice.findViewById(R.id.field_change_city_list);
        list.getAdapter().getView(1, null, list).findViewById(R.id.label_city_name).performClick();
        AccountEnv.waitFor(new AccountEnv.Check() {
            public boolean done() {
                return choice.isFinishing();
            }
        });
        main.resume();
        assertEquals("上海市", cityText.getText().toString());

        // a city saved while another tab shows is read when the account tab is chosen again
        tabs.getTabWidget().getChildTabViewAt(0).performClick();
        UserStore.getInstance().putString("selected_city", "北京市");
        tabs.getTabWidget().getChildTabViewAt(3).performClick();
        assertEquals("北京市", cityText.getText().toString());
    }
}
