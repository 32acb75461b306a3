/*
 * Draws each article tag as one text view, styled by whether its position equals the activity's
 * selected index. The index is read on every draw, so a new selection shows once the adapter is
 * told its data changed.
 */
package unnamed;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.netease.movie.R;
import com.netease.movie.activities.RecommendArticleActivity;
import com.netease.movie.document.ArticleTagVO;

import java.util.List;

public final class ArticleTagAdapter extends BaseAdapter {
	final RecommendArticleActivity activity;
	final List<ArticleTagVO> items;

	public ArticleTagAdapter(RecommendArticleActivity activity,
			List<ArticleTagVO> items) {
		this.activity = activity;
		this.items = items;
	}

	@Override
	public final int getCount() {
		return this.items.size();
	}

	@Override
	public final long getItemId(int position) {
		return position;
	}

	@Override
	public final Object getItem(int position) {
		return this.items.get(position);
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		// A recycled row is reused when the list offers one; otherwise a fresh one is inflated
		// with no parent, and its root is used directly as the TextView.
		if (convertView == null)
			convertView = View.inflate(this.activity, R.layout.recommend_article_category_expanded_text,
					null);
		TextView textView = (TextView) convertView;
		ArticleTagVO tag = (ArticleTagVO) this.items.get(position);
		// Only the row at the selected index gets the highlight style; e.g. with index 2 selected,
		// rows 0, 1 and 3 get the other style.
		if (position == RecommendArticleActivity.getSelectedIndex(this.activity)) {
			textView.setTextAppearance(this.activity,
					R.style.universal_text_style_14sp_F26500);
			textView.setText(tag.getName());
		} else {
			textView.setTextAppearance(this.activity,
					R.style.universal_text_style_14sp_999999);
			textView.setText(tag.getName());
		}
		return convertView;
	}
}
