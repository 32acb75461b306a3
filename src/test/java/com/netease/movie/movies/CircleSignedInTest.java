package com.netease.movie.movies;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.ImageView;

import com.netease.movie.R;
import com.netease.movie.activities.CircleActivity;
import com.netease.movie.activities.CircleSettingActivity;
import com.netease.movie.activities.LoginActivity;
import com.netease.movie.context.AppContext;
import com.netease.movie.document.AppConfig;
import com.netease.movie.requests.GetUserCirclePushSettingRequest;
import com.netease.urs.auth.URSAuth;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import unnamed.AccountManager;
import unnamed.MovieDataManager;

/**
 * The circle for a user signed in through the login screen: the circle settings read and switch
 * the user's reply notifications (the boards, given to anyone, are listed in ScreensTest).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CircleSignedInTest {
    private MoviesEnv env;

    @Before
    public void setUp() throws Exception {
        env = new MoviesEnv();
        // As the application does at its start.
        MovieDataManager.getInstance().init(env.app);
        URSAuth.getInstance().setTest(true);
        URSAuth.getInstance().setTestIP(env.server.host());
        AccountManager.getInstance().init(env.app, "movie_client", AppConfig.VERSION);
        MoviesEnv.waitFor(new MoviesEnv.Check() {
            public boolean done() {
                return URSAuth.getInstance().getCachedID().length() > 0;
            }
        });
        LoginActivity login = MoviesEnv.open(LoginActivity.class, new Intent().putExtra("is_only_login", true));
        ((AutoCompleteTextView) login.findViewById(R.id.user_account)).setText("moviefan@mailhost.example");
        ((EditText) login.findViewById(R.id.user_password)).setText("movie123");
        login.findViewById(R.id.btnLogin).performClick();
        MoviesEnv.waitFor(new MoviesEnv.Check() {
            public boolean done() {
                return AppContext.getInstance().getUserInfo().getLoginStatus();
            }
        });
    }

    @After
    public void tearDown() {
        env.stop();
    }

    private static int icon(ImageView view) {
        return shadowOf(view.getDrawable()).getCreatedFromResId();
    }

    @Test
    public void circleSettingsSwitchReplyNotificationsOffOnTheServer() throws Exception {
        final CircleSettingActivity screen = MoviesEnv.open(CircleSettingActivity.class,
                new Intent(env.app, CircleSettingActivity.class));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.circle_notify).getVisibility());
        final ImageView note = (ImageView) screen.findViewById(R.id.circle_notify_note);
        MoviesEnv.waitFor(new MoviesEnv.Check() {
            public boolean done() {
                return env.server.calls().toString().contains("circle_push_setting")
                        && icon(note) == R.drawable.icon_notify_selected;
            }
        });
        screen.findViewById(R.id.circle_notify).performClick();
        assertEquals(R.drawable.icon_notify_unselected, icon(note));
        MoviesEnv.waitFor(new MoviesEnv.Check() {
            public boolean done() {
                return env.server.calls().toString().contains("circle_push_update");
            }
        });

        // The server keeps the choice: the settings' own request reads it back.
        GetUserCirclePushSettingRequest.GetCircleUserPushResponse setting = (GetUserCirclePushSettingRequest.GetCircleUserPushResponse)
                StillsTest.run(new GetUserCirclePushSettingRequest());
        assertEquals("0", setting.getPushReply());
    }

    /** The circle shows the user's unread dot at the title bar's right, by the user-centre icon. */
    @Test
    public void unreadDotStandsByTheUserCentreIcon() throws Exception {
        final CircleActivity circle = MoviesEnv.open(CircleActivity.class, new Intent(env.app, CircleActivity.class));
        final View dot = circle.findViewById(R.id.yellow_dot);
        MoviesEnv.waitFor(new MoviesEnv.Check() {
            public boolean done() {
                return dot.isShown() && dot.getWidth() > 0;
            }
        });
        int[] at = new int[2];
        dot.getLocationOnScreen(at);
        assertTrue("dot at " + at[0], at[0] > circle.getWindow().getDecorView().getWidth() / 2);
    }
}
