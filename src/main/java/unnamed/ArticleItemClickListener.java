/*
 * Handles taps on the home article list by turning the tapped row into an article and routing its
 * click URL. The row position is shifted by the list's header count so that it indexes the
 * fragment's article list, and positions that land on headers or past the end do nothing. URLs
 * beginning with http open the in-app article detail screen with the article serialized to JSON.
 * Other URLs are parsed and sent to the main screen's group tab, to the UI bus service, or to a
 * generic view intent, depending on the host prefix.
 */
package unnamed;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.AdapterView;

import com.common.log.Log;
import com.netease.movie.activities.ArticleDetailActivity;
import com.netease.movie.activities.MainActivity;
import com.netease.movie.document.Article;
import com.netease.movie.fragments.TabHomeFragment;
import com.netease.tech.analysis.MobileAnalysis;

public final class ArticleItemClickListener implements AdapterView.OnItemClickListener {
    final TabHomeFragment fragment;

    public ArticleItemClickListener(TabHomeFragment tabHomeFragment) {
        this.fragment = tabHomeFragment;
    }

    @Override
    public final void onItemClick(AdapterView<?> adapterView, View view, int i, long j) {
        // Header rows occupy the first adapter positions. With two headers, a tap at position 2
        // maps to article index 0, and a tap at 1 gives -1, which the range check rejects.
        int headerViewsCount = i - TabHomeFragment.getListView(this.fragment).getHeaderViewsCount();
        if (headerViewsCount >= 0 && headerViewsCount < TabHomeFragment.getArticles(this.fragment).size()) {
            // Both analytics events are logged for every in-range tap, even when the article or
            // its URL is null and nothing opens.
            MobileAnalysis.getInstance().addEvent("po", "article_detail");
            MobileAnalysis.getInstance().addEvent("homepage_article", "");
            Article article = TabHomeFragment.getArticles(this.fragment).get(headerViewsCount);
            if (!(article == null || article.getClickUrl() == null)) {
                if (article.getClickUrl().startsWith("http")) {
                    Intent intent = new Intent(this.fragment.getActivity(), ArticleDetailActivity.class);
                    // The URL travels as the intent action, alongside a JSON copy of the whole
                    // article under the article key.
                    intent.setAction(article.getClickUrl());
                    intent.putExtra("article", JsonHelper.getInstance().toJson(article));
                    this.fragment.getActivity().startActivity(intent);
                } else {
                    try {
                        Uri parse = Uri.parse(article.getClickUrl());
                        // The circleBoard check must come before the circle check, because any
                        // host starting with circleBoard also starts with circle and would
                        // otherwise be sent to the UI bus.
                        if (parse.getHost() != null && parse.getHost().startsWith("circleBoard")) {
                            Intent groupIntent = new Intent(this.fragment.getActivity(), MainActivity.class);
                            groupIntent.setData(Uri.parse("movieticket163.appinterface://mainpage?tab=group"));
                            // FLAG_ACTIVITY_CLEAR_TOP brings back the existing
                            // MainActivity instead of stacking a new one.
                            groupIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            this.fragment.startActivity(groupIntent);
                        } else if (parse.getHost() != null && parse.getHost().startsWith("circle")) {
                            AppServices.getInstance().uiBusService.openUri(article.getClickUrl(), null);
                        } else {
                            // Any other URL falls through to a system view intent; if no activity
                            // can handle it, the exception is caught below and only printed.
                            this.fragment.getActivity().startActivity(new Intent(Intent.ACTION_VIEW, parse));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } else {
                Log.error("TabHomeFragment", "No article switch url, switch failed");
            }
        }
    }
}
