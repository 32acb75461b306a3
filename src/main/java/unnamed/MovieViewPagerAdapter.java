/*
 * Supplies MovieViewPager page views to a recycler-style adapter reporting Integer.MAX_VALUE
 * items, so paging does not run out. Each bind tags the page's first child with its position and
 * hands that child to the OnViewBoundListener.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.netease.movie.widget.MovieViewPager;

/**
 * 搭配 RecyclerAdapter使用，同时实现重用
 */
public final class MovieViewPagerAdapter extends RecyclerAdapter {
	/**
	 * 可显示View数量
	 */
	private int maxCount;
	private Context context;
	private OnViewBoundListener listener;

	public MovieViewPagerAdapter(Context context, OnViewBoundListener listener) {
		this.context = context;
		this.maxCount = Integer.MAX_VALUE;
		this.listener = listener;
	}

	@Override
	public ViewHolder4 onCreateViewHolder(ViewGroup parent, int viewType) {
		View view = MovieViewPager.createPageView(context);
		MoviePageHolder holder = new MoviePageHolder(this, view);
		holder.contentView = view;
		return holder;
	}

	@Override
	public void onBindViewHolder(ViewHolder4 holder, int position) {
		MoviePageHolder pageHolder = (MoviePageHolder) holder;
		// Expects the view made by createPageView to carry a View array tag with at least one
		// element.
		View[] childs = (View[]) pageHolder.contentView.getTag();
		childs[0].setTag(Integer.valueOf(position));
		listener.onViewBound(childs[0]);
	}

	@Override
	public int getItemCount() {
		return this.maxCount;
	}
}
