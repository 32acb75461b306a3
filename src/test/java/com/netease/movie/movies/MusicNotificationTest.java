package com.netease.movie.movies;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.netease.movie.R;
import com.netease.movie.activities.MovieMusicListActivity;
import com.netease.movie.musicservice.MovieMusicPlayer;

import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/**
 * The soundtrack player's notification buttons: their broadcasts pause and resume the song that
 * the soundtrack screen started.
 */
@RunWith(RobolectricTestRunner.class)
public class MusicNotificationTest {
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
    public void theNotificationsPauseAndPlayButtonsPauseAndResumeTheSong() throws Exception {
        // The device can play the album's first song: three minutes, ready at once.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("http://" + env.server.host() + "/audio/s1.mp3"),
                new ShadowMediaPlayer.MediaInfo(180000, 0));
        final MovieMusicListActivity screen = MoviesEnv.open(MovieMusicListActivity.class,
                new Intent(env.app, MovieMusicListActivity.class).putExtra("musicId", "mu1").putExtra("movieId", "m1"));
        MoviesEnv.waitFor(new MoviesEnv.Check() {
            public boolean done() {
                return MovieMusicListActivity.getAdapter(screen).getItems().size() == 2;
            }
        });
        Intent service = shadowOf(env.app).getNextStartedService();
        while (service != null && !MovieMusicPlayer.class.getName().equals(service.getComponent().getClassName())) {
            service = shadowOf(env.app).getNextStartedService();
        }
        Robolectric.buildService(MovieMusicPlayer.class, service).create().startCommand(0, 1);
        MoviesEnv.waitFor(new MoviesEnv.Check() {
            public boolean done() {
                return MovieMusicListActivity.musicListHandler != null;
            }
        });
        screen.findViewById(R.id.btnPlayMusic).performClick();
        MoviesEnv.waitFor(new MoviesEnv.Check() {
            public boolean done() {
                return "preparing".equals(MovieMusicPlayer.playState);
            }
        });
        // The player starts the song a second after the tap.
        long end = System.currentTimeMillis() + 15000;
        while (!MovieMusicPlayer.mediaPlayer.isPlaying() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(10);
        }
        assertEquals("play", MovieMusicPlayer.playState);

        // The notification's pause button, then its play button, as the system sends them.
        env.app.sendBroadcast(new Intent("com.tutorialsface.audioplayer.pause"));
        MoviesEnv.waitFor(new MoviesEnv.Check() {
            public boolean done() {
                // The player's thread sets the state just before it pauses the song.
                return "pause".equals(MovieMusicPlayer.playState) && !MovieMusicPlayer.mediaPlayer.isPlaying();
            }
        });
        env.app.sendBroadcast(new Intent("com.tutorialsface.audioplayer.play"));
        MoviesEnv.waitFor(new MoviesEnv.Check() {
            public boolean done() {
                return "play".equals(MovieMusicPlayer.playState) && MovieMusicPlayer.mediaPlayer.isPlaying();
            }
        });
    }
}
