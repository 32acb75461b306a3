package com.netease.movie.movies2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.netease.movie.R;
import com.netease.movie.activities.MovieMusicListActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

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
}
