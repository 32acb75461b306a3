package com.netease.movie.movies2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.widget.ListView;

import com.netease.movie.R;
import com.netease.movie.activities.ArticleDetailActivity;
import com.netease.movie.activities.RecommendArticleActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Recommended articles against the server replacement: a page for all and one a tag, all articles,
 * one opens in the article screen.
 */
@RunWith(RobolectricTestRunner.class)
public class ArticlesTest {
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
    public void articlesOfTheFirstTagOpenInTheArticleScreen() throws Exception {
        final RecommendArticleActivity screen = Movies2Env.open(RecommendArticleActivity.class,
                new Intent(env.app, RecommendArticleActivity.class));
        final ViewPager pager = (ViewPager) screen.findViewById(R.id.viewpager);
        Movies2Env.waitFor(new Movies2Env.Check() {
            public boolean done() {
                return pager.getAdapter() != null && pager.getAdapter().getCount() == 3;
            }
        });
        final ListView[] list = new ListView[1];
        Movies2Env.waitFor(new Movies2Env.Check() {
            public boolean done() {
                list[0] = (ListView) screen.findViewById(R.id.listview);
                return list[0] != null && list[0].getAdapter() != null && list[0].getAdapter().getCount() > 0;
            }
        });
        list[0].performItemClick(null, 0, 0);
        Intent article = Movies2Env.started(screen, ArticleDetailActivity.class);
        assertTrue(article.getAction(), article.getAction().endsWith("/article/a1"));
        ArticleDetailActivity detail = Movies2Env.open(ArticleDetailActivity.class, article);
        assertEquals("a1", ArticleDetailActivity.getArticle(detail).getId());
    }
}
