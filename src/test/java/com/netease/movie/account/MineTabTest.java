package com.netease.movie.account;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;

import com.netease.movie.R;
import com.netease.movie.activities.LoginActivity;
import com.netease.movie.activities.SettingActivity;
import com.netease.movie.activities.TabMineActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The mine tab: its login button opens the login screen, its settings row the settings screen. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MineTabTest {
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
    public void loginAndSettingsOpen() {
        TabMineActivity tab = Robolectric.buildActivity(TabMineActivity.class).setup().get();
        shadowOf(tab).clearNextStartedActivities();
        tab.findViewById(R.id.login).performClick();
        assertEquals(LoginActivity.class.getName(),
                shadowOf(tab).getNextStartedActivity().getComponent().getClassName());
        tab.findViewById(R.id.settings_item).performClick();
        assertEquals(SettingActivity.class.getName(),
                shadowOf(tab).getNextStartedActivity().getComponent().getClassName());
    }
}
