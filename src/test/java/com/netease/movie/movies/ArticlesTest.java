package com.netease.movie.movies;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.widget.ListView;

import com.netease.movie.R;
import com.netease.movie.activities.ActivityListActivity;
import com.netease.movie.activities.ArticleDetailActivity;
import com.netease.movie.activities.RecommendArticleActivity;
import com.netease.movie.activities.SpecialTopicListActivity;
import com.netease.movie.document.ActivityItem;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Recommended articles against the server replacement: a page for all and one a tag, all articles,
 * one opens in the article screen; the topics tab's 观影指南 lists the guides.
 */
@RunWith(RobolectricTestRunner.class)
public class ArticlesTest {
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
    public void articlesOfTheFirstTagOpenInTheArticleScreen() throws Exception {
        final RecommendArticleActivity screen = MoviesEnv.open(RecommendArticleActivity.class,
                new Intent(env.app, RecommendArticleActivity.class));
        final ViewPager pager = (ViewPager) screen.findViewById(R.id.viewpager);
        MoviesEnv.waitFor(new MoviesEnv.Check() {
            public boolean done() {
                return pager.getAdapter() != null && pager.getAdapter().getCount() == 3;
            }
        });
        final ListView[] list = new ListView[1];
        MoviesEnv.waitFor(new MoviesEnv.Check() {
            public boolean done() {
                list[0] = (ListView) screen.findViewById(R.id.listview);
                return list[0] != null && list[0].getAdapter() != null && list[0].getAdapter().getCount() > 0;
            }
        });
        list[0].performItemClick(null, 0, 0);
        Intent article = MoviesEnv.started(screen, ArticleDetailActivity.class);
        assertTrue(article.getAction(), article.getAction().endsWith("/article/a1"));
        ArticleDetailActivity detail = MoviesEnv.open(ArticleDetailActivity.class, article);
        assertEquals("a1", ArticleDetailActivity.getArticle(detail).getId());
    }

    @Test
    public void theTopicsGuideEntryListsTheGuidesOnly() throws Exception {
        // As the main screen's topics tab opens it, with 特价活动 and 观影指南 in its header.
        SpecialTopicListActivity tab = MoviesEnv.open(SpecialTopicListActivity.class,
                new Intent(env.app, SpecialTopicListActivity.class).putExtra("isTab", true));
        ListView topics = (ListView) tab.findViewById(R.id.topic_list);
        topics.getAdapter().getView(0, null, topics).findViewById(R.id.ly_guide).performClick();
        ActivityListActivity guides = MoviesEnv.open(ActivityListActivity.class,
                MoviesEnv.started(tab, ActivityListActivity.class));
        final ListView list = (ListView) guides.findViewById(R.id.list);
        MoviesEnv.waitFor(new MoviesEnv.Check() {
            public boolean done() {
                return env.server.calls().toString().contains("promotion_list") && list.getAdapter().getCount() > 0;
            }
        });
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("IMAX观影指南", ((ActivityItem) list.getAdapter().getItem(0)).getTitle());
    }
}
