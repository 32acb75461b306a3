/*
 * Opens the tapped article. It logs an analytics event, looks the position up in the fragment's
 * articles, then routes the article's click URL to the detail screen, the in-app URI bus or a
 * system view intent.
 */
package unnamed;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.AdapterView;

import com.common.log.Log;
import com.netease.movie.activities.ArticleDetailActivity;
import com.netease.movie.document.Article;
import com.netease.tech.analysis.MobileAnalysis;

import java.util.List;

final class ArticleListItemClickListener implements AdapterView.OnItemClickListener {

	final ArticleListFragment fragment;

	ArticleListItemClickListener(ArticleListFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		MobileAnalysis.getInstance().addEvent("po", "article_detail");
		
		Article article = null;
		List<Article> articles = fragment.articles;
		// An out-of-range position or a null list leaves article null, so the tap is logged as an
		// error and dropped.
		if (articles != null && position >= 0 && position < articles.size()) {
			article = articles.get(position);
		}
		
		if (null == article || null == article.getClickUrl()) {
			Log.error("ArticleListFragment", "No article switch url, switch failed");
			return;
		} 
		
		// Any URL beginning with "http" (https included) opens ArticleDetailActivity, with the URL
		// as the intent action and the article serialized to JSON under "article".
		if (article.getClickUrl() != null && article.getClickUrl().startsWith("http")) {
			Intent intent = new Intent(fragment.getActivity(), ArticleDetailActivity.class);
			intent.setAction(article.getClickUrl());
			intent.putExtra("article", JsonHelper.getInstance().toJson(article));
			fragment.startActivity(intent);
		} else {
			try {
				Uri uri = Uri.parse(article.getClickUrl());
				// Hosts starting with "circle" go through the in-app URI bus. A URI with no host
				// is sent out as an ACTION_VIEW intent.
				if(uri.getHost() != null && uri.getHost().startsWith("circle")){
					AppServices.getInstance().uiBusService.openUri(article.getClickUrl(), null);
				}else{
					Intent intent = new Intent(Intent.ACTION_VIEW, uri);
					fragment.startActivity(intent);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

		}
	}
}
