/*
 * Opens the saved article that was tapped in the collection list. The row position picks an
 * article from the activity's list. Web URLs open an in-app detail screen that carries the article
 * as JSON. URIs whose host starts with circle go to the app's URI bus service, and any other URI
 * is sent out as a view intent.
 */
package unnamed;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.AdapterView;

import com.common.log.Log;
import com.netease.movie.activities.ArticleDetailActivity;
import com.netease.movie.activities.MyCollectionActivity;
import com.netease.movie.document.Article;
import com.netease.tech.analysis.MobileAnalysis;

public final class CollectionItemClickListener implements android.widget.AdapterView.OnItemClickListener {

    final MyCollectionActivity activity;

    public CollectionItemClickListener(MyCollectionActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onItemClick(AdapterView<?> adapterview, View view, int position, long id) {
        // The analytics event is recorded before any checks, so taps on rows with no article are
        // counted too.
        MobileAnalysis.getInstance().addEvent("po", "article_detail");
        Article article = null;
        // The position is checked against the current list. A position outside it, such as -1 or
        // the list size, leaves article null and ends in the debug log.
        if (MyCollectionActivity.getArticles(activity) != null && position >= 0 && position < MyCollectionActivity.getArticles(activity).size()) {
            article = (Article) MyCollectionActivity.getArticles(activity).get(position);
        }
        if (article != null && article.getClickUrl() != null) {
            // The http prefix also matches https. This branch runs outside the try, and it passes
            // the URL as the intent action, not as data.
            if (article.getClickUrl().startsWith("http")) {
                Intent intent = new Intent(activity, ArticleDetailActivity.class);
                intent.setAction(article.getClickUrl());
                intent.putExtra("article", JsonHelper.getInstance().toJson(article));
                activity.startActivity(intent);
                return;
            }
            try {
                Uri uri = Uri.parse(article.getClickUrl());
                // getHost may return null for some URIs; those are sent out as an ACTION_VIEW
                // intent. Parse and start failures are caught below.
                if (uri.getHost() != null && uri.getHost().startsWith("circle")) {
                    AppServices.getInstance().uiBusService.openUri(article.getClickUrl(), null);
                } else {
                    Intent viewIntent = new Intent(Intent.ACTION_VIEW, uri);
                    activity.startActivity(viewIntent);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            Log.debug("MyCollectionActivity", "No article switch url, switch failed");
        }
    }
}
