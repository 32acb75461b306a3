/*
 * Builds one tag list from the article tag response, with a synthetic first entry, and hands that
 * same list to every part of the screen before showing content. A null or other-typed response
 * shows the error state or the empty state, depending on the network.
 */
package unnamed;

import com.netease.movie.activities.RecommendArticleActivity;
import com.netease.movie.document.ArticleTagVO;
import com.netease.movie.requests.GetArticleTagRequest.GetArticleTagResponse;

import java.util.ArrayList;
import java.util.List;

public final class ArticleTagsResponseListener implements RequestCallback {
	final RecommendArticleActivity activity;

	public ArticleTagsResponseListener(RecommendArticleActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onRequestComplete(NetworkResponse response) {
		if ((response != null)
				&& ((response instanceof GetArticleTagResponse))) {
			GetArticleTagResponse tagResponse = (GetArticleTagResponse) response;
			ArticleTagVO allTag = new ArticleTagVO();
			allTag.setName("全部");
			List<ArticleTagVO> tags = new ArrayList<>(20);
			tags.addAll(tagResponse.getTags());
			// The synthetic "全部" tag goes in at index 0 after the server tags are added, so server
			// tag i sits at position i + 1 in the tabs, grid and pager alike.
			tags.add(0, allTag);
			RecommendArticleActivity.setTags(this.activity, tags);
			RecommendArticleActivity.onTagsLoaded(this.activity, tags);
			RecommendArticleActivity.setupTagRecycler(this.activity, tags);
			RecommendArticleActivity.setupGrid(this.activity, tags);
			RecommendArticleActivity.setupViewPager(this.activity, tags);
			this.activity.showContent();
			return;
		}
		// Any null or other-typed response ends here: the error state when the network is up, the
		// empty state when it is not.
		if (this.activity.isNetworkAvailable()) {
			this.activity.showError();
			return;
		}
		this.activity.showEmpty();
	}
}
