package com.netease.movie.movies;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.ContextWrapper;

import com.netease.movie.context.AppContext;
import com.netease.movie.document.MovieListItem;
import com.netease.movie.document.MovieMusicItem;
import com.netease.movie.prefs.AppPreferences;
import com.netease.movie.requests.GetMovieDetailInfoRequest;
import com.netease.movie.requests.MovieMusicListRequest;
import com.netease.movie.requests.NTESMovieRequestData;
import com.netease.movie.response.MovieDetailInfoResponse;
import com.netease.movie.server.TicketServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import unnamed.NetworkResponse;

/**
 * A movie's soundtrack as the music list asks for it: the album the movie names, song by song.
 */
@RunWith(RobolectricTestRunner.class)
public class MusicListTest {

    private TicketServer server;
    private String defaultBaseUrl;

    @Before
    public void setUp() throws Exception {
        server = TicketServer.start();
        Application app = RuntimeEnvironment.getApplication();
        new AppPreferences(app).saveHost(server.host());
        AppContext.getInstance().setContext(new ContextWrapper(app));
        defaultBaseUrl = NTESMovieRequestData.BASE_URL;
    }

    @After
    public void tearDown() {
        NTESMovieRequestData.BASE_URL = defaultBaseUrl;
        server.stop();
    }

    @Test
    public void theAlbumAMovieNamesListsItsSongs() throws Exception {
        MovieListItem movie = ((MovieDetailInfoResponse) StillsTest.run(new GetMovieDetailInfoRequest("m1"))).getObject();
        NetworkResponse r = StillsTest.run(new MovieMusicListRequest(movie.getMusicId()));
        assertTrue(r.isSuccess());
        MovieMusicItem[] songs = ((MovieMusicListRequest.MovieMusicListResponse) r).getObject();
        assertEquals(2, songs.length);
        assertEquals("s1", songs[0].getId());
        assertTrue(songs[1].getMp3Url().endsWith("s2.mp3"));
    }

    @Test
    public void anUnknownAlbumHasNoSongs() throws Exception {
        NetworkResponse r = StillsTest.run(new MovieMusicListRequest("none"));
        assertTrue(r.isSuccess());
        assertEquals(0, ((MovieMusicListRequest.MovieMusicListResponse) r).getObject().length);
    }
}
