/*
 * Backs the category strip of the article screen with one text item per tag. Each item carries its
 * position as a tag and uses one shared click listener, and the selected index is drawn in a
 * larger highlight style.
 */
package unnamed;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.netease.movie.R;
import com.netease.movie.activities.RecommendArticleActivity;
import com.netease.movie.document.ArticleTagVO;

import java.util.List;

public final class CategoryScrollerAdapter extends RecyclerView.Adapter<ViewHolder4> {
	final RecommendArticleActivity activity;
	private LayoutInflater inflater;
	/**
	 * Shared by every item; it learns which tag was tapped from the Integer position stored as the
	 * item view's tag.
	 */
	private View.OnClickListener clickListener;
	private List<ArticleTagVO> tags;

	@Override
	public final ViewHolder4 onCreateViewHolder(ViewGroup parent, int viewType) {
		// Inflated against the parent for its layout params but not attached, because RecyclerView
		// adds the item view itself.
		View itemView = this.inflater.inflate(R.layout.recommend_article_category_scroller_text,
				parent, false);
		TextView categoryText = (TextView) itemView.findViewById(R.id.category);
		// The text view is looked up once here and kept on the holder, so binding does not search
		// the view tree again.
		CategoryViewHolder holder = new CategoryViewHolder(this, itemView);
		holder.categoryText = categoryText;
		return holder;
	}

	@Override
	public final void onBindViewHolder(ViewHolder4 viewHolder, int position) {
		CategoryViewHolder holder = (CategoryViewHolder) viewHolder;
		// Set again on every bind because a recycled holder may have shown another position; e.g.
		// a view moved from position 5 to position 2 must report 2 when tapped.
		holder.itemView.setTag(Integer.valueOf(position));
		holder.itemView.setOnClickListener(this.clickListener);
		// The return keeps the selected item from being restyled by the default branch below; in
		// both branches the style is set before the text.
		if (position == RecommendArticleActivity.getSelectedIndex(this.activity)) {
			holder.categoryText.setTextAppearance(this.activity,
					R.style.universal_text_style_17sp_F26500);
			holder.categoryText.setText(((ArticleTagVO) this.tags.get(position))
					.getName());
			return;
		}
		holder.categoryText.setTextAppearance(this.activity,
				R.style.universal_text_style_14sp_999999);
		holder.categoryText.setText(((ArticleTagVO) this.tags.get(position))
				.getName());
	}

	public CategoryScrollerAdapter(RecommendArticleActivity activity,
			Context context, View.OnClickListener clickListener,
			List<ArticleTagVO> tags) {
		this.activity = activity;
		this.inflater = LayoutInflater.from(context);
		this.clickListener = clickListener;
		this.tags = tags;
	}

	@Override
	public final int getItemCount() {
		return this.tags.size();
	}
}
