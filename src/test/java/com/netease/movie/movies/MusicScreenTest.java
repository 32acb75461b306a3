package com.netease.movie.movies;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.netease.movie.R;
import com.netease.movie.activities.MovieMusicListActivity;
import com.netease.movie.music.NotificationBroadcast;
import com.netease.movie.musicservice.MovieMusicPlayer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * A movie's soundtrack screen, opened as the movie screen opens it, against the server
 * replacement.
 */
@RunWith(RobolectricTestRunner.class)
public class MusicScreenTest {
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
    public void soundtrackListsTheAlbumsSongsUnderTheMoviesName() throws Exception {
        final MovieMusicListActivity screen = MoviesEnv.open(MovieMusicListActivity.class,
                new Intent(env.app, MovieMusicListActivity.class).putExtra("musicId", "mu1").putExtra("movieId", "m1"));
        final ListView list = (ListView) screen.findViewById(R.id.movieMusicListView);
        // Two songs and the list's footer.
        MoviesEnv.waitFor(new MoviesEnv.Check() {
            public boolean done() {
                return list.getAdapter().getCount() == 3;
            }
        });
        final TextView title = (TextView) screen.findViewById(R.id.textMusicListTitle);
        MoviesEnv.waitFor(new MoviesEnv.Check() {
            public boolean done() {
                return title.getText().toString().contains("星河彼岸");
            }
        });
        assertTrue(MovieMusicListActivity.getAdapter(screen).getItems().size() == 2);
        assertEquals("mu1", MovieMusicListActivity.getAdapter(screen).getSource());
    }

    @Test
    public void soundtrackOpenedWithoutAMusicIdShowsNoSongs() throws Exception {
        final MovieMusicListActivity screen = MoviesEnv.open(MovieMusicListActivity.class,
                new Intent(env.app, MovieMusicListActivity.class).putExtra("movieId", "m1"));
        final View empty = screen.findViewById(R.id.imgMovieMusicNull);
        MoviesEnv.waitFor(new MoviesEnv.Check() {
            public boolean done() {
                return empty.getVisibility() == View.VISIBLE;
            }
        });
        assertEquals(0, MovieMusicListActivity.getAdapter(screen).getItems().size());
    }

    @Test
    public void theFirstSongsLengthIsReadWhileTheScreenGoesOn() throws Exception {
        // The player holds no album; the device takes a second to ready the album's first song,
        // three minutes long.
        MovieMusicPlayer.currentSource = "";
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("http://" + env.server.host() + "/audio/s1.mp3"),
                new ShadowMediaPlayer.MediaInfo(180000, 1000));
        final List<ShadowMediaPlayer> players = new ArrayList<ShadowMediaPlayer>();
        ShadowMediaPlayer.setCreateListener(new ShadowMediaPlayer.CreateListener() {
            public void onCreate(MediaPlayer player, ShadowMediaPlayer shadow) {
                players.add(shadow);
            }
        });
        final MovieMusicListActivity screen = MoviesEnv.open(MovieMusicListActivity.class,
                new Intent(env.app, MovieMusicListActivity.class).putExtra("musicId", "mu1").putExtra("movieId", "m1"));
        MoviesEnv.waitFor(new MoviesEnv.Check() {
            public boolean done() {
                return MovieMusicListActivity.getAdapter(screen).getItems().size() == 2;
            }
        });
        // The screen's own player, made after the player service's.
        ShadowMediaPlayer player = players.get(players.size() - 1);
        assertEquals(ShadowMediaPlayer.State.PREPARING, player.getState());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("03:00", MovieMusicListActivity.getTextTotal(screen).getText().toString());
        assertEquals(ShadowMediaPlayer.State.END, player.getState());
    }

    @Test
    public void thePlayerThatReadsTheFirstSongsLengthIsReleasedWhenTheSongFails() throws Exception {
        // The player holds no album; the device reports an error while readying the first song.
        MovieMusicPlayer.currentSource = "";
        DataSource song = DataSource.toDataSource("http://" + env.server.host() + "/audio/s1.mp3");
        ShadowMediaPlayer.addMediaInfo(song, new ShadowMediaPlayer.MediaInfo(180000, -1));
        final List<ShadowMediaPlayer> players = new ArrayList<ShadowMediaPlayer>();
        ShadowMediaPlayer.setCreateListener(new ShadowMediaPlayer.CreateListener() {
            public void onCreate(MediaPlayer player, ShadowMediaPlayer shadow) {
                players.add(shadow);
            }
        });
        final MovieMusicListActivity screen = MoviesEnv.open(MovieMusicListActivity.class,
                new Intent(env.app, MovieMusicListActivity.class).putExtra("musicId", "mu1").putExtra("movieId", "m1"));
        MoviesEnv.waitFor(new MoviesEnv.Check() {
            public boolean done() {
                return MovieMusicListActivity.getAdapter(screen).getItems().size() == 2;
            }
        });
        ShadowMediaPlayer player = players.get(players.size() - 1);
        player.invokeErrorListener(MediaPlayer.MEDIA_ERROR_UNKNOWN, MediaPlayer.MEDIA_ERROR_IO);
        assertEquals(ShadowMediaPlayer.State.END, player.getState());

        // Then the song cannot be opened at all.
        ShadowMediaPlayer.addException(song, new IOException("unreadable"));
        final MovieMusicListActivity again = MoviesEnv.open(MovieMusicListActivity.class,
                new Intent(env.app, MovieMusicListActivity.class).putExtra("musicId", "mu1").putExtra("movieId", "m1"));
        MoviesEnv.waitFor(new MoviesEnv.Check() {
            public boolean done() {
                return MovieMusicListActivity.getAdapter(again).getItems().size() == 2;
            }
        });
        assertEquals(ShadowMediaPlayer.State.END, players.get(players.size() - 1).getState());
    }

    @Test
    public void discStandsStillWhileNothingPlays() throws Exception {
        ActivityController<MovieMusicListActivity> screen = Robolectric.buildActivity(MovieMusicListActivity.class,
                new Intent(env.app, MovieMusicListActivity.class).putExtra("musicId", "mu1").putExtra("movieId", "m1")).setup();
        // The user leaves the screen and comes back with nothing playing.
        screen.pause().resume();
        View disc = screen.get().findViewById(R.id.imgMusicAlbumPic);
        float angle = disc.getRotation();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals(angle, disc.getRotation(), 0f);
    }

    @Test
    public void playOnTheSoundtrackScreenStartsTheAlbumOnThePlayer() throws Exception {
        final MovieMusicListActivity screen = MoviesEnv.open(MovieMusicListActivity.class,
                new Intent(env.app, MovieMusicListActivity.class).putExtra("musicId", "mu1").putExtra("movieId", "m1"));
        MoviesEnv.waitFor(new MoviesEnv.Check() {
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
        MoviesEnv.waitFor(new MoviesEnv.Check() {
            public boolean done() {
                return MovieMusicListActivity.musicListHandler != null;
            }
        });
        // The notification's buttons reach the same player.
        assertTrue(NotificationBroadcast.handler == MovieMusicListActivity.musicListHandler);

        screen.findViewById(R.id.btnPlayMusic).performClick();
        MoviesEnv.waitFor(new MoviesEnv.Check() {
            public boolean done() {
                return "preparing".equals(MovieMusicPlayer.playState);
            }
        });
        assertEquals("mu1", MovieMusicPlayer.currentSource);
    }
}
