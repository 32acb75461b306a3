package com.netease.movie.movies2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import com.netease.movie.R;
import com.netease.movie.activities.MovieMusicListActivity;
import com.netease.movie.music.NotificationBroadcast;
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
 * A movie's soundtrack screen, opened as the movie screen opens it, against the server
 * replacement.
 */
@RunWith(RobolectricTestRunner.class)
public class MusicScreenTest {
    private Movies2Env env;

    @Before
    public void setUp() throws Exception {
        env = new Movies2Env();
    }

    @After
    public void tearDown() {
        env.stop();
    }

    @Test
    public void soundtrackListsTheAlbumsSongsUnderTheMoviesName() throws Exception {
        final MovieMusicListActivity screen = Movies2Env.open(MovieMusicListActivity.class,
                new Intent(env.app, MovieMusicListActivity.class).putExtra("musicId", "mu1").putExtra("movieId", "m1"));
        final ListView list = (ListView) screen.findViewById(R.id.movieMusicListView);
        // Two songs and the list's footer.
        Movies2Env.waitFor(new Movies2Env.Check() {
            public boolean done() {
                return list.getAdapter().getCount() == 3;
            }
        });
        final TextView title = (TextView) screen.findViewById(R.id.textMusicListTitle);
        Movies2Env.waitFor(new Movies2Env.Check() {
            public boolean done() {
                return title.getText().toString().contains("星河彼岸");
            }
        });
        assertTrue(MovieMusicListActivity.getAdapter(screen).getItems().size() == 2);
        assertEquals("mu1", MovieMusicListActivity.getAdapter(screen).getSource());
    }

    @Test
    public void playOnTheSoundtrackScreenStartsTheAlbumOnThePlayer() throws Exception {
        final MovieMusicListActivity screen = Movies2Env.open(MovieMusicListActivity.class,
                new Intent(env.app, MovieMusicListActivity.class).putExtra("musicId", "mu1").putExtra("movieId", "m1"));
        Movies2Env.waitFor(new Movies2Env.Check() {
            public boolean done() {
                return MovieMusicListActivity.getAdapter(screen).getItems().size() == 2;
            }
        });
        // The screen starts the player service; the system runs it.
        Intent service = shadowOf(env.app).getNextStartedService();
        while (service != null && !MovieMusicPlayer.class.getName().equals(service.getComponent().getClassName())) {
            service = shadowOf(env.app).getNextStartedService();
        }
        assertTrue("the player was not started", service != null);
        Robolectric.buildService(MovieMusicPlayer.class, service).create().startCommand(0, 1);
        Movies2Env.waitFor(new Movies2Env.Check() {
            public boolean done() {
                return MovieMusicListActivity.musicListHandler != null;
            }
        });
        // The notification's buttons reach the same player.
        assertTrue(NotificationBroadcast.handler == MovieMusicListActivity.musicListHandler);

        screen.findViewById(R.id.btnPlayMusic).performClick();
        Movies2Env.waitFor(new Movies2Env.Check() {
            public boolean done() {
                return "preparing".equals(MovieMusicPlayer.playState);
            }
        });
        assertEquals("mu1", MovieMusicPlayer.currentSource);
    }

    @Test
    public void theNotificationsPauseAndPlayButtonsPauseAndResumeTheSong() throws Exception {
        // The device can play the album's first song: three minutes, ready at once.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("http://" + env.server.host() + "/audio/s1.mp3"),
                new ShadowMediaPlayer.MediaInfo(180000, 0));
        final MovieMusicListActivity screen = Movies2Env.open(MovieMusicListActivity.class,
                new Intent(env.app, MovieMusicListActivity.class).putExtra("musicId", "mu1").putExtra("movieId", "m1"));
        Movies2Env.waitFor(new Movies2Env.Check() {
            public boolean done() {
                return MovieMusicListActivity.getAdapter(screen).getItems().size() == 2;
            }
        });
        Intent service = shadowOf(env.app).getNextStartedService();
        while (service != null && !MovieMusicPlayer.class.getName().equals(service.getComponent().getClassName())) {
            service = shadowOf(env.app).getNextStartedService();
        }
        Robolectric.buildService(MovieMusicPlayer.class, service).create().startCommand(0, 1);
        Movies2Env.waitFor(new Movies2Env.Check() {
            public boolean done() {
                return MovieMusicListActivity.musicListHandler != null;
            }
        });
        screen.findViewById(R.id.btnPlayMusic).performClick();
        Movies2Env.waitFor(new Movies2Env.Check() {
            public boolean done() {
                return "preparing".equals(MovieMusicPlayer.playState);
            }
        });
        // The player starts the song a second after the tap.
        Thread.sleep(200);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        Movies2Env.waitFor(new Movies2Env.Check() {
            public boolean done() {
                return "play".equals(MovieMusicPlayer.playState) && MovieMusicPlayer.mediaPlayer.isPlaying();
            }
        });

        // The notification's pause button, then its play button, as the system sends them.
        env.app.sendBroadcast(new Intent("com.tutorialsface.audioplayer.pause"));
        Movies2Env.waitFor(new Movies2Env.Check() {
            public boolean done() {
                return "pause".equals(MovieMusicPlayer.playState);
            }
        });
        assertTrue(!MovieMusicPlayer.mediaPlayer.isPlaying());
        env.app.sendBroadcast(new Intent("com.tutorialsface.audioplayer.play"));
        Movies2Env.waitFor(new Movies2Env.Check() {
            public boolean done() {
                return "play".equals(MovieMusicPlayer.playState) && MovieMusicPlayer.mediaPlayer.isPlaying();
            }
        });
    }
}
