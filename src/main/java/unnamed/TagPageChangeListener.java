/*
 * When a tag page is selected, this logs the tag's id, records the new index on the activity and
 * scrolls the tag strip to it. It then redraws both tag adapters and resets the return-to-top
 * button for that page's current scroll position.
 */
package unnamed;

import com.netease.movie.activities.RecommendArticleActivity;
import com.netease.movie.document.ArticleTagVO;
import com.netease.tech.analysis.MobileAnalysis;

import java.util.List;

public final class TagPageChangeListener extends PageChangeListener {
    final CinemaListSource scrollListener;
    final RecommendArticleActivity activity;
    final List fragments;

    public TagPageChangeListener(RecommendArticleActivity recommendArticleActivity, List list, CinemaListSource scrollListener) {
        this.activity = recommendArticleActivity;
        this.fragments = list;
        this.scrollListener = scrollListener;
    }

    @Override
    public final void onPageSelected(int position) {
        MobileAnalysis.getInstance().addEvent("po", "article_list_tag", ((ArticleTagVO) RecommendArticleActivity.getTags(this.activity).get(position)).getId());
        // The index must be stored before onScroll below, because ArticleScrollListener ignores
        // reports from any tab other than the selected one.
        RecommendArticleActivity.setSelectedIndex(this.activity, position);
        RecommendArticleActivity.getTagRecyclerView(this.activity).scrollToPosition(position);
        RecommendArticleActivity.getTagAdapter(this.activity).notifyDataSetChanged();
        RecommendArticleActivity.getGridAdapter(this.activity).notifyDataSetChanged();
        RecommendArticleActivity.getReturnTopButton(this.activity).setAlpha(0.0f);
        // The button is hidden first, then the page's existing scroll distance is replayed. For
        // example, with ArticleScrollListener using a threshold of 600 and the page already
        // scrolled to 900, the button shows again.
        this.scrollListener.onScroll(position, ((ArticleListFragment) this.fragments.get(position)).getScrollDistance());
    }
}
