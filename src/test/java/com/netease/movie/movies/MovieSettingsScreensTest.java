package com.netease.movie.movies;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.VideoView;

import com.netease.movie.R;
import com.netease.movie.activities.CircleSettingActivity;
import com.netease.movie.activities.MusicSettingActivity;
import com.netease.movie.activities.VideoActivity;
import com.netease.movie.comment.Tools;
import com.netease.movie.context.AppContext;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import unnamed.MovieDataManager;

/**
 * The music settings, circle settings and trailer screens, started with their intents.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MovieSettingsScreensTest {

    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        AppContext.getInstance().setContext(app);
        MovieDataManager.getInstance().init(app);
    }

    @Test
    public void musicSettingTogglesPlayingWithoutWifiAndKeepsIt() {
        MusicSettingActivity screen = Robolectric.buildActivity(MusicSettingActivity.class).setup().get();
        assertFalse(PreferenceManager.getDefaultSharedPreferences(app).getBoolean("play_music_without_wifi", false));

        screen.findViewById(R.id.circle_network).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(PreferenceManager.getDefaultSharedPreferences(app).getBoolean("play_music_without_wifi", false));

        // Opened again, the screen reads the stored choice; a tap on the icon turns it off.
        MusicSettingActivity again = Robolectric.buildActivity(MusicSettingActivity.class).setup().get();
        again.findViewById(R.id.music_network_note).performClick();
        assertFalse(PreferenceManager.getDefaultSharedPreferences(app).getBoolean("play_music_without_wifi", true));
    }

    @Test
    public void circleSettingWithoutSignInHidesNotifyAndSwitchesPicturesOffOnMobileData() {
        CircleSettingActivity screen = Robolectric.buildActivity(CircleSettingActivity.class).setup().get();
        assertEquals(View.GONE, screen.findViewById(R.id.circle_notify).getVisibility());
        assertTrue(Tools.isLoadingPics(app));

        screen.findViewById(R.id.load_pic_setting).performClick();
        assertTrue(PreferenceManager.getDefaultSharedPreferences(app).getBoolean("key_3g_no_pic", false));
        // The comment lists now load no pictures while the device is on mobile data.
        assertFalse(Tools.isLoadingPics(app));
    }

    @Test
    public void trailerOfAnFlvAddressPlaysItsMobileMp4() {
        Intent intent = new Intent(app, VideoActivity.class).putExtra("video_url", "http://127.0.0.1/trailer/m1.flv?x=1");
        VideoActivity screen = Robolectric.buildActivity(VideoActivity.class, intent).setup().get();
        VideoView video = (VideoView) screen.findViewById(R.id.video_view);
        assertEquals("http://127.0.0.1/trailer/m1-mobile.mp4", shadowOf(video).getVideoURIString());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.video_loading).getVisibility());
    }
}
