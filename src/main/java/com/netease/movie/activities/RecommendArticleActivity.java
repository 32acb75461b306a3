/*
 * Article browser paged by tag. onCreate reads an optional tagId from the intent, binds the
 * drawer, the horizontal tag strip, the expandable tag grid, the return-top button and the pager,
 * then requests the tag list. Static helpers let outside listeners store the tags, compute the
 * selected index, and build the strip, the grid and one ArticleListFragment per tag. The selected
 * index is the shared current page among them. onNewIntent reloads the tags when none are held
 * yet; otherwise it recomputes the index for the new tagId and moves the pager to that page.
 */
package com.netease.movie.activities;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import com.common.log.Log;
import com.netease.movie.R;
import com.netease.movie.document.ArticleTagVO;
import com.netease.movie.requests.GetArticleTagRequest;
import com.netease.movie.widget.DrawerLayout;
import com.netease.tech.analysis.MobileAnalysis;

import java.util.ArrayList;
import java.util.List;

import unnamed.ArticleCloseClickListener;
import unnamed.ArticleScrollListener;
import unnamed.TagRefreshClickListener;
import unnamed.HiddenPageTransformer;
import unnamed.TagPageChangeListener;
import unnamed.ArticleExpandClickListener;
import unnamed.HideViewClickListener;
import unnamed.HideOnAnimationEndListener;
import unnamed.ArticleRetryClickListener;
import unnamed.ArticleTagsResponseListener;
import unnamed.TabClickListener;
import unnamed.ArticleTagAdapter;
import unnamed.TagItemClickListener;
import unnamed.ArticleFragmentPagerAdapter;
import unnamed.CategoryScrollerAdapter;
import unnamed.ArticleListFragment;
import unnamed.AppUtils;

public class RecommendArticleActivity extends NEMovieBaseActivity {

    private ViewPager viewPager;
    private RecyclerView tagRecyclerView;
    private View categoryScroller;
    private View expandedCategory;
    private GridView expandedGridView;
    /**
     * Index into tags of the current page; 0 is both the default and the fallback when tagId
     * matches nothing.
     */
    private int selectedIndex = 0;
    private List<ArticleTagVO> tags;
    /**
     * May be null when the intent carries neither a query parameter nor an extra.
     */
    private String tagId;
    private CategoryScrollerAdapter tagAdapter;
    private BaseAdapter gridAdapter;
    private ImageView returnTopButton;

    /**
     * Returns its argument so callers can assign and use the index in one expression.
     */
    public static int setSelectedIndex(RecommendArticleActivity recommendArticleActivity, int selectedIndex) {
        recommendArticleActivity.selectedIndex = selectedIndex;
        return selectedIndex;
    }

    public static View getExpandedCategory(RecommendArticleActivity recommendArticleActivity) {
        return recommendArticleActivity.expandedCategory;
    }

    /**
     * Raw list, read elsewhere as ArticleTagVO elements.
     */
    public static List setTags(RecommendArticleActivity recommendArticleActivity, List tags) {
        recommendArticleActivity.tags = tags;
        return tags;
    }

    public static void reloadTags(RecommendArticleActivity recommendArticleActivity) {
        recommendArticleActivity.loadTags();
    }

    /**
     * Only recomputes selectedIndex from tagId; the views are built by the separate setup helpers.
     */
    public static void onTagsLoaded(RecommendArticleActivity recommendArticleActivity, List tags) {
        recommendArticleActivity.selectTagIndex(tags);
    }

    public static ViewPager getViewPager(RecommendArticleActivity recommendArticleActivity) {
        return recommendArticleActivity.viewPager;
    }

    public static void setupTagRecycler(RecommendArticleActivity recommendArticleActivity, List tags) {
        LinearLayoutManager layoutManager = new LinearLayoutManager(recommendArticleActivity);
        // 横向滚动的分类标签
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        // Given a horizontal layout manager so the tags scroll sideways in one row.
        recommendArticleActivity.tagRecyclerView.setLayoutManager(layoutManager);
        TabClickListener tabClickListener = new TabClickListener(recommendArticleActivity);
        // The activity is passed twice, along with a shared tab click listener and the tag list.
        recommendArticleActivity.tagAdapter = new CategoryScrollerAdapter(recommendArticleActivity,
                recommendArticleActivity, tabClickListener, tags);
        recommendArticleActivity.tagRecyclerView.setAdapter(recommendArticleActivity.tagAdapter);
    }

    public static int getSelectedIndex(RecommendArticleActivity recommendArticleActivity) {
        return recommendArticleActivity.selectedIndex;
    }

    /**
     * The grid uses the same tag list as the strip, so position i in either refers to the same
     * tag.
     */
    public static void setupGrid(RecommendArticleActivity recommendArticleActivity, List tags) {
        recommendArticleActivity.gridAdapter = new ArticleTagAdapter(
                recommendArticleActivity, tags);
        final TagItemClickListener tagItemClickListener = new TagItemClickListener(recommendArticleActivity);
        recommendArticleActivity.expandedGridView.setAdapter(recommendArticleActivity.gridAdapter);
        recommendArticleActivity.expandedGridView.setOnItemClickListener(tagItemClickListener);
    }

    public static BaseAdapter getGridAdapter(RecommendArticleActivity recommendArticleActivity) {
        return recommendArticleActivity.gridAdapter;
    }

    public static void setupViewPager(RecommendArticleActivity recommendArticleActivity, List tags) {
        // Three screen heights in pixels, e.g. a 1920 px tall screen gives 5760, passed to the
        // shared scroll listener.
        int pickUpOffsetPx = AppUtils.getScreenHeight(recommendArticleActivity) * 3;
        ArticleScrollListener scrollListener = new ArticleScrollListener(recommendArticleActivity, pickUpOffsetPx);
        int count = tags.size();
        List<ArticleListFragment> fragments = new ArrayList<ArticleListFragment>(count);
        // One fragment per tag, in order, so page i shows tags.get(i); i is also handed to the
        // fragment with the scroll listener.
        for (int i = 0; i < count; i++) {
            ArticleTagVO tag = (ArticleTagVO) tags.get(i);
            ArticleListFragment fragment = (ArticleListFragment) ArticleListFragment.newInstance(tag.getId());
            fragment.setScrollCallback(i, scrollListener);
            fragments.add(fragment);
        }
        // The return-top listener receives every fragment, not only the current one.
        recommendArticleActivity.returnTopButton.setOnClickListener(new TagRefreshClickListener(
                recommendArticleActivity, fragments));
        HiddenPageTransformer transformer = new HiddenPageTransformer(recommendArticleActivity);
        TagPageChangeListener pageChangeListener = new TagPageChangeListener(recommendArticleActivity, fragments, scrollListener);
        recommendArticleActivity.viewPager.setAdapter(new ArticleFragmentPagerAdapter(
                recommendArticleActivity, recommendArticleActivity.getSupportFragmentManager(), fragments));
        // True reverses the drawing order of pages while the transformer runs.
        recommendArticleActivity.viewPager.setPageTransformer(true, transformer);
        recommendArticleActivity.viewPager.addOnPageChangeListener(pageChangeListener);
        // Must follow setAdapter, which supplies the pages; selectedIndex must already be set, so
        // selectTagIndex runs before this.
        recommendArticleActivity.viewPager.setCurrentItem(recommendArticleActivity.selectedIndex);
    }

    public static ImageView getReturnTopButton(RecommendArticleActivity recommendArticleActivity) {
        return recommendArticleActivity.returnTopButton;
    }

    public static List getTags(RecommendArticleActivity recommendArticleActivity) {
        return recommendArticleActivity.tags;
    }

    public static RecyclerView getTagRecyclerView(RecommendArticleActivity recommendArticleActivity) {
        return recommendArticleActivity.tagRecyclerView;
    }

    public static CategoryScrollerAdapter getTagAdapter(RecommendArticleActivity recommendArticleActivity) {
        return recommendArticleActivity.tagAdapter;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Log.debug("RecommendArticleActivity", "==================== onCreate");
        super.onCreate(savedInstanceState);
        // Must come before setContentView, which follows.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // tagId is read before loadTags, so it is ready when the tag response arrives.
        readTagIdFromIntent();
        super.setContentView(R.layout.recommend_article);

        DrawerLayout drawerLayout = (DrawerLayout) findViewById(R.id.drawerlayout);

        View titlebarBack = drawerLayout.findViewById(R.id.titlebar_back);
        titlebarBack.setOnClickListener(new ArticleCloseClickListener(this));
        categoryScroller = findViewById(R.id.category_scroller);
        View expandedButton = categoryScroller.findViewById(R.id.expanded_button);
        tagRecyclerView = (RecyclerView) categoryScroller.findViewById(R.id.recyclerview);
        expandedCategory = findViewById(R.id.category_expanded);
        View pickedUpButton = expandedCategory.findViewById(R.id.pickedup_button);
        expandedGridView = (GridView) expandedCategory.findViewById(R.id.expanded_gridview);
        expandedButton.setOnClickListener(new ArticleExpandClickListener(this));
        pickedUpButton.setOnClickListener(new HideViewClickListener(this));

        drawerLayout.setDrawerListener(new HideOnAnimationEndListener(this));

        returnTopButton = (ImageView) findViewById(R.id.return_top);
        viewPager = (ViewPager) findViewById(R.id.viewpager);

        View content = drawerLayout.findViewById(R.id.drawer_layout_scroll_view);
        final View errorView = findViewById(R.id.no_dstdata_hint);
        View emptyView = findViewById(R.id.no_network_hint);
        emptyView.findViewById(R.id.refresh_hint).setOnClickListener(new ArticleRetryClickListener(this));
        final View loadingView = findViewById(R.id.on_loading_hint);
        // Inherited view fields are filled before loadTags calls showLoading.
        this.contentView = content;
        this.errorView = errorView;
        this.emptyView = emptyView;
        this.loadingView = loadingView;
        loadTags();
        // Records an analytics event when the article list opens.
        MobileAnalysis.getInstance().addEvent("po", "article_list");
        Log.debug("RecommendArticleActivity", "==================== onCreate done");
    }

    @Override
    protected void onNewIntent(Intent intent) {
        Log.debug("RecommendArticleActivity", "==================== onNewIntent");
        super.onNewIntent(intent);
        // Without setIntent, getIntent would still return the first intent and readTagIdFromIntent
        // would read the old tagId.
        setIntent(intent);
        // Null tags means the first load has not succeeded yet, so the whole load runs again.
        if (tags == null) {
            readTagIdFromIntent();
            loadTags();
        } else {
            readTagIdFromIntent();
            selectTagIndex(tags);
            // Pages already exist, so only the pager position changes.
            viewPager.setCurrentItem(selectedIndex);
        }
        Log.debug("RecommendArticleActivity", "==================== onNewIntent done");
    }

    @Override
    public void onResume() {
        Log.debug("RecommendArticleActivity", "==================== onResume");
        super.onResume();
        // The expanded tag grid is collapsed on every resume.
        expandedCategory.setVisibility(View.GONE);
        Log.debug("RecommendArticleActivity", "==================== onResume done");
    }

    private void readTagIdFromIntent() {
        Intent intent = getIntent();
        if (intent != null) {
            Uri data = intent.getData();
            // A data URI takes precedence: if it has no tagId parameter, tagId becomes null even
            // when the extra is set.
            if (data != null) {
                tagId = data.getQueryParameter("tagId");
            } else {
                tagId = intent.getStringExtra("tagId");
            }
        }
    }

    private void loadTags() {
        showLoading();
        GetArticleTagRequest getArticleTagRequest = new GetArticleTagRequest();
        getArticleTagRequest.StartRequest(new ArticleTagsResponseListener(this));
    }

    /**
     * Linear search where the first match wins. Example: ids [x, y, z] with tagId "y" gives 1; no
     * match or an empty tagId gives 0.
     */
    private void selectTagIndex(List<ArticleTagVO> tags) {
        selectedIndex = 0;
        if (AppUtils.isNotEmpty(tagId)) {
            int count = tags.size();
            for (int i = 0; i < count; i++) {
                ArticleTagVO tag = tags.get(i);
                if (tagId.equals(tag.getId())) {
                    selectedIndex = i;
                    break;
                }
            }
        }
    }
}
