/*
 * Feeds a CustomViewPager with movie poster pages and optional activity (promotion) pages, shown
 * as a looping gallery. setData and setActivityPage fill the two lists. getCount reports 100 times
 * their combined size, and getItem folds any pager position back with a modulo, with activity
 * pages first and movies after. instantiateItem takes a view from the recycled-view cache or
 * inflates a new one, then refreshImage loads the poster with Picasso and setMovieInfo binds text,
 * badges and the buy button. destroyItem clears the bitmap and returns views to the cache, and
 * setPrimaryItem rebinds a page only when its last bind is older than MIN_REFRESH_INTERVL.
 */
package com.netease.movie.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.view.PagerAdapter;
import android.text.Html;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.common.util.TimeUtils;
import com.common.util.Tools;
import com.netease.movie.R;
import com.netease.movie.context.AppContext;
import com.netease.movie.document.MovieListItem;
import com.netease.movie.view.CustomViewPager;
import com.netease.movie.view.ScoreTextView;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.Hashtable;

/**
 * 画廊适配器
 */
public class MoviePagerAdapter extends PagerAdapter {

	/**
	 * Milliseconds; setPrimaryItem rebinds a page only if more than this has passed since the page
	 * was last bound, so the bind done by instantiateItem is not repeated right away.
	 */
	public static final long MIN_REFRESH_INTERVL = 500l;
	public static final int MARGIN = 30;
	public static final int WIDTH = 390;
	public static final int HEIGHT = 519;

	/**
	 * Width fraction returned by getPageWidth for every page; it is static, so each new adapter
	 * resets it to 1 (one full pager width) for all instances.
	 */
	public static float PAGER_FACTOR;
	public static int ARROW_WIDTH = 0;

	private CustomViewPager mHost;
	private Context mContext;
	private ArrayList<MovieListItem> mMovieList = new ArrayList<MovieListItem>();
	/**
	 * Pages removed by destroyItem wait here and instantiateItem reuses them oldest first; setData
	 * and recycle empty it.
	 */
	private ArrayList<View> mViewCache = new ArrayList<View>(5);
	private ArrayList<ActivityPage> activityPages;
	int paddingVertical;
	private ActivityPage activityPage;

	/** 控制任务执行间隔 **/
	private Hashtable<View, Long> mRefreshTaskMills = new Hashtable<View, Long>();

	private View.OnClickListener onClickListener;

	/**
	 * True only while the user is dragging the pager, as set by onPageScrollStateChanged.
	 */
	boolean isScrolling = false;
	/**
	 * Clock icons loaded once in the constructor and reused for every page's release-date line:
	 * the orange one for dates starting with 本 or 下, the grey one otherwise.
	 */
	private Drawable greyClock;
	private Drawable origneClock;

	public MoviePagerAdapter(Context context, CustomViewPager host) {
		mHost = host;
		mContext = context;
		paddingVertical = Tools.getPixelByDip(mContext, 3);
		PAGER_FACTOR = 1;
		// 负边距让相邻页面重叠显示
		int margin = -(int) mContext.getResources().getDimension(R.dimen.pager_margin);
		mHost.setPageMargin(margin);
		// Keeps two pages on each side of the current one attached, so they are not destroyed and
		// rebound on every swipe.
		mHost.setOffscreenPageLimit(2);
		greyClock = mContext.getResources().getDrawable(R.drawable.icon_clock_list_grey);
		origneClock = mContext.getResources().getDrawable(R.drawable.icon_clock);
	}

	/**
	 * Activity pages are placed before the movies in position order, and passing null removes
	 * them. Unlike setData, this does not move the pager's current item.
	 */
	public void setActivityPage(ArrayList<ActivityPage> activityPage) {
		this.activityPages = activityPage;
		notifyDataSetChanged();
	}

	public ArrayList<ActivityPage> getActivityPage() {
		return activityPages;
	}

	@Override
	public float getPageWidth(int position) {
		return PAGER_FACTOR;
	}

	/**
	 * Caches the child views of one inflated adapter_gallery page and is stored as the page's
	 * plain tag, so reused pages skip findViewById. lastPosition holds the pager position the page
	 * was last bound to.
	 */
	public static class Holder {
		public ImageView image;
		public View parent;
		public ImageView icon_movie_type;
		public ImageView icon_want_see;
		public LinearLayout layout_want_see;
		public ViewGroup layout_buy;
		public ViewGroup gallery_img_layout;

		public ScoreTextView movie_score;

		public TextView tv_activity_date;
		public TextView tv_movie_name;
		public TextView tv_movie_fen;
		public TextView tv_new_movie;
		public TextView tv_release_time;
		public TextView tv_want_see_count;
		public TextView tv_shown_count;
		public TextView tv_buy;
		public int lastPosition;

	}

	/**
	 * Replaces the movie list; null or empty input leaves it empty, which makes getCount 0. Cached
	 * page views are released first. Jumping to count * 50 starts in the middle of the 100-copy
	 * range: 3 movies and 2 activity pages give getCount 500 and a start at 250, which is 250 % 5
	 * = 0, the first activity page, with 250 swipes of room either way.
	 */
	public void setData(MovieListItem[] movieList) {
		recycle();
		mMovieList.clear();
		mViewCache.clear();// clear view cache when movies loaded

		if (movieList != null && movieList.length > 0) {
			for (MovieListItem item : movieList) {
				mMovieList.add(item);
			}
		}
		notifyDataSetChanged();
		final int count = getActualCount();
		mHost.setCurrentItem(count * 50, false);
	}

	/**
	 * Same as the array overload, but copies the list's elements into the adapter's own list, so
	 * later changes to the caller's list do not reach the adapter.
	 */
	public void setData(ArrayList<MovieListItem> movieList) {
		recycle();
		mMovieList.clear();
		mViewCache.clear();// clear view cache when movies loaded

		if (movieList != null && movieList.size() > 0) {
			mMovieList.addAll(movieList);
		}
		notifyDataSetChanged();
		final int count = getActualCount();
		mHost.setCurrentItem(count * 50, false);
	}

	/**
	 * Drops the image from every cached page before the cache is cleared, so those views no longer
	 * hold their bitmaps. Entries without a Holder tag are skipped.
	 */
	private void recycle() {
		if (mViewCache != null) {
			for (int i = 0; i < mViewCache.size(); i++) {
				View view = mViewCache.get(i);
				if (view == null || view.getTag() == null || !(view.getTag() instanceof Holder)) {
					continue;
				}
				Holder viewHolder = (Holder) view.getTag();
				viewHolder.image.setBackgroundResource(0);
				viewHolder.image.setImageBitmap(null);
			}
			mViewCache.clear();
		}
	}

	/**
	 * Maps any pager position to an item. The position is reduced modulo the combined count;
	 * indices below the activity-page count pick that page's synthetic item, and the rest index
	 * the movie list. With 2 activity pages and 3 movies, position 7 gives 7 % 5 = 2, which is
	 * past the activity pages, so 2 - 2 = 0 returns the first movie. Returns null when nothing
	 * matches, as when both lists are empty.
	 */
	public MovieListItem getItem(int index) {
		if (getActualCount() > 0) {
			// 放置ViewPager来回滑动产生index越界
			index = index % getActualCount();
		}

		MovieListItem listItem = null;
		if (activityPages != null && index < activityPages.size()) {
			// 处理活动页
			listItem = activityPages.get(index).getItem();
		} else {
			if (activityPages != null && index >= activityPages.size()) {
				// 处理电影列表
				index -= activityPages.size();
			}
			if (mMovieList.size() > 0 && index < mMovieList.size()) {
				listItem = mMovieList.get(index);
			}
		}

		return listItem;
	}

	/**
	 * Number of distinct pages, activity pages plus movies, before the gallery repeats them.
	 */
	public int getActualCount() {
		if (activityPages != null) {
			return mMovieList.size() + activityPages.size();
		} else {
			return mMovieList.size();
		}
	}

	/**
	 * Builds a string key after the same modulo as getItem. It is a movie's id with its list index
	 * appended, or just the index when no movie is at that index.
	 */
	public String getId(int index) {
		if (getActualCount() > 0) {
			// 放置ViewPager来回滑动产生index越界
			index = index % getActualCount();
		}

		String id = null;
		if (activityPages != null && index < activityPages.size()) {
			id = activityPages.get(index).getId();
		} else {
			if (activityPages != null && index >= activityPages.size()) {
				// 处理电影列表
				index -= activityPages.size();
			}
			if (index >= 0 && index < mMovieList.size() && mMovieList.get(index) != null) {
				id = mMovieList.get(index).getId() + index;
			} else {
				id = index + "";
			}
		}

		return id;
	}

	/**
	 * 根据电影对象设置页面信息
	 * 
	 * @param position
	 * @param viewHolder
	 */
	private void setMovieInfo(int position, Holder viewHolder) {
		// Returns early when the position has no item, leaving the page's previous texts in place.
		MovieListItem item = getItem(position);
		if (viewHolder == null || item == null) {
			return;
		}
		// 电影标题
		viewHolder.tv_movie_name.setText(Tools.stringFilter(item.getName()));

		DisplayMetrics dm = mContext.getResources().getDisplayMetrics();
		int width = dm.widthPixels;
		// The default title width is the screen width less 110 dp. Below, the margin grows to 160
		// dp when either a badge or a score is shown, and to 200 dp when both are.
		viewHolder.tv_movie_name.setMaxWidth(width - Tools.getPixelByDip(mContext, 110));

		// 首页推广
		if (item.getActPageHost() != null) {
			// An item with an activity-page host is a promotion: score, badge, show count and
			// want-see views are hidden, and the activity period is shown instead.
			viewHolder.movie_score.setVisibility(View.GONE);
			viewHolder.tv_movie_fen.setVisibility(View.GONE);
			viewHolder.tv_new_movie.setVisibility(View.GONE);
			viewHolder.tv_shown_count.setVisibility(View.INVISIBLE);
			viewHolder.layout_want_see.setVisibility(View.GONE);
			viewHolder.icon_want_see.setVisibility(View.GONE);
			// 查看详情
			viewHolder.tv_buy.setText("查看影讯");
			viewHolder.layout_buy.setTag(item);
			// The item is the plain tag, and the button label is stored under the R.id.layout_buy
			// key. The click listener set at the end of this method can read both from the view.
			viewHolder.layout_buy.setTag(R.id.layout_buy, viewHolder.tv_buy.getText().toString());
			viewHolder.layout_buy.setVisibility(View.GONE);
			// 活动时间
			viewHolder.tv_activity_date.setVisibility(View.VISIBLE);

			ActivityPage actPageHost = item.getActPageHost();
			// The period text is written only when both ends are set; otherwise the reused view
			// keeps whatever text it had.
			if (actPageHost.startTime != null && actPageHost.endTime != null) {
				viewHolder.tv_activity_date.setText("活动时间 ：" + actPageHost.startTime + " - " + actPageHost.endTime);
			}

		} else {
			// 普通电影
			viewHolder.layout_buy.setVisibility(View.VISIBLE);
			viewHolder.tv_activity_date.setVisibility(View.GONE);
			// These flags record whether a score and a badge are shown, and together they choose
			// the title's maximum width below.
			boolean movie_score_show = false;
			// 评分
			if (!Tools.isEmpty(item.getGrade()) && !"0.0".equals(item.getGrade())) {
				// A grade is shown unless it is empty or exactly the string 0.0.
				viewHolder.movie_score.setVisibility(View.VISIBLE);
				movie_score_show = true;
				viewHolder.tv_movie_fen.setVisibility(View.VISIBLE);
				viewHolder.movie_score.setWholeText(item.getGrade());
				viewHolder.movie_score.setContentColor(mContext.getResources().getColor(
						R.color.color_v2_text_oringe));
			} else {
				viewHolder.movie_score.setVisibility(View.GONE);
				viewHolder.tv_movie_fen.setVisibility(View.GONE);
			}
			boolean tv_new_movie_show = false;
			// The badge starts visible on a red background. The 新片 label wins over 预售, which
			// switches the background to blue; with neither flag set, the badge is hidden.
			viewHolder.tv_new_movie.setVisibility(View.VISIBLE);
			viewHolder.tv_new_movie.setBackgroundColor(0xffed2b2b);

			if ("1".equals(item.getIsNew())) {
				viewHolder.tv_new_movie.setText("新片");
				tv_new_movie_show = true;
			} else if ("1".equals(item.getIsSale())) {
				viewHolder.tv_new_movie.setText("预售");
				viewHolder.tv_new_movie.setBackgroundColor(0xff3c83f8);
				tv_new_movie_show = true;
			} else {
				viewHolder.tv_new_movie.setVisibility(View.GONE);
			}
			if (tv_new_movie_show && movie_score_show) {
				viewHolder.tv_movie_name.setMaxWidth(width - Tools.getPixelByDip(mContext, 200));
			} else if (tv_new_movie_show || movie_score_show) {
				viewHolder.tv_movie_name.setMaxWidth(width - Tools.getPixelByDip(mContext, 160));
			}

			// 3D IMAX标志图标
			viewHolder.icon_movie_type.setVisibility(View.VISIBLE);

			// Corner icon priority: seat-occupy first, then discount, then 3D IMAX, IMAX, 3D and
			// TeJia. With none of these, the icon stays invisible.
			if (item.getIsSeatOccupy() == 1) {
				viewHolder.icon_movie_type.setImageResource(R.drawable.icon_type_pager_multi_seat);
			} else if ("1".equals(item.getIsDiscount())) {
				viewHolder.icon_movie_type.setImageResource(R.drawable.icon_tejia_top);
			} else {
				if (item.is3D() && item.isIMAX())
					viewHolder.icon_movie_type.setImageResource(R.drawable.icon_type_pager_3dimax);
				else if (item.isIMAX())
					viewHolder.icon_movie_type.setImageResource(R.drawable.icon_type_pager_2dimax);
				else if (item.is3D())
					viewHolder.icon_movie_type.setImageResource(R.drawable.icon_type_pager_3d);
				else if (item.isTeJia())
					viewHolder.icon_movie_type.setImageResource(R.drawable.icon_tejia_top);
				else
					viewHolder.icon_movie_type.setVisibility(View.INVISIBLE);
			}
			// 排片场次
			if (!Tools.isEmpty(item.getScreenings())) {
				viewHolder.tv_shown_count.setVisibility(View.VISIBLE);
				viewHolder.tv_shown_count.setText(item.getScreenings());
			} else {
				viewHolder.tv_shown_count.setVisibility(View.GONE);
				viewHolder.tv_shown_count.setText("");
			}

			// Available movies show the show count, and the score only when the grade check above
			// found one. A pre-sale among them switches to the want-see layout with
			// the release date instead of the show count.
			if (item.isAvailable()) {
				viewHolder.layout_want_see.setVisibility(View.GONE);
				viewHolder.tv_shown_count.setVisibility(View.VISIBLE);
				viewHolder.movie_score.setVisibility(movie_score_show ? View.VISIBLE : View.GONE);
				viewHolder.tv_movie_fen.setVisibility(movie_score_show ? View.VISIBLE : View.GONE);
				if ("1".equals(item.getIsSale())) {
					viewHolder.layout_want_see.setVisibility(View.VISIBLE);
					viewHolder.tv_shown_count.setVisibility(View.GONE);
					int sale_want_count = Tools.strToInt(item.getNotifyCount());
					if (sale_want_count > 0) {
						viewHolder.tv_want_see_count.setText(sale_want_count + "");
						viewHolder.tv_want_see_count.setVisibility(View.VISIBLE);
					} else {
						viewHolder.tv_want_see_count.setVisibility(View.GONE);
					}
					String dateString = item.getReleaseDateLocal();
					// The formatted release date is stored back on the item, so TimeUtils runs at
					// most once per item as long as the result is non-empty.
					if (Tools.isEmpty(dateString)) {
						dateString = TimeUtils.getReleaseDateInList(item.getReleaseDate());
						item.setReleaseDateLocal(dateString);
					}
					// 显示想看和上映日期
					if (dateString != null && (dateString.startsWith("本") || dateString.startsWith("下"))) {
						// Dates starting with 本 or 下 get orange text and the orange clock; all
						// others get dark text and the grey clock.
						viewHolder.tv_release_time.setText(dateString);
						viewHolder.tv_release_time.setTextColor(mContext.getResources().getColor(
								R.color.color_v2_text_oringe));
						viewHolder.tv_release_time.setCompoundDrawablesWithIntrinsicBounds(origneClock, null, null,
								null);
					} else {
						viewHolder.tv_release_time.setText(dateString);
						viewHolder.tv_release_time.setTextColor(mContext.getResources().getColor(
								R.color.color_v2_text_black_2));
						viewHolder.tv_release_time.setCompoundDrawablesWithIntrinsicBounds(greyClock, null, null, null);

					}
				}
			} else {
				// Unavailable movies always show the want-see layout with the release date, and
				// hide the score and show count.
				viewHolder.tv_movie_fen.setVisibility(View.GONE);
				viewHolder.layout_want_see.setVisibility(View.VISIBLE);
				viewHolder.tv_shown_count.setVisibility(View.GONE);
				viewHolder.movie_score.setVisibility(View.GONE);
				String dateString = item.getReleaseDateLocal();
				if (Tools.isEmpty(dateString)) {
					dateString = TimeUtils.getReleaseDateInList(item.getReleaseDate());
					item.setReleaseDateLocal(dateString);
				}
				// 显示想看和上映日期
				if (dateString != null && (dateString.startsWith("本") || dateString.startsWith("下"))) {
					viewHolder.tv_release_time.setText(dateString);
					viewHolder.tv_release_time.setTextColor(mContext.getResources().getColor(
							R.color.color_v2_text_oringe));
					viewHolder.tv_release_time.setCompoundDrawablesWithIntrinsicBounds(origneClock, null, null, null);
				} else {
					// Here the grey date colour comes from an HTML font tag rather than
					// setTextColor. A null date becomes the text null inside the tag.
					String desc = "<font color=\"#666666\">" + dateString + "</font>";
					viewHolder.tv_release_time.setText(Html.fromHtml(desc));
					viewHolder.tv_release_time.setCompoundDrawablesWithIntrinsicBounds(greyClock, null, null, null);
				}

				AppContext.getInstance().containsMyWantSee(item);
				// The want-see count is parsed from the item's notify count and shown only when it
				// is above zero.
				int want_see_count = Tools.strToInt(item.getNotifyCount());
				if (want_see_count > 0) {
					viewHolder.tv_want_see_count.setText(want_see_count + "");
					viewHolder.tv_want_see_count.setVisibility(View.VISIBLE);
				} else {
					viewHolder.tv_want_see_count.setVisibility(View.GONE);
				}

			}

			viewHolder.icon_want_see.setVisibility(View.GONE);
			// 购票按钮
			if (item.isShowBuyIcon()) {
				viewHolder.tv_buy.setVisibility(View.VISIBLE);
				// Available movies get 立即购票 when sold in the current city, else 查看排期 when
				// scheduling is supported, else 查看影讯; unavailable ones always get 查看影讯. The same
				// label is stored under R.id.layout_buy for the click listener.
				if (item.isAvailable()) {
					// Both overloads are called to clear any compound drawable left over from an
					// earlier binding of this reused view.
					viewHolder.tv_buy.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
					viewHolder.tv_buy.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);

					if ("true".equals(item.getIsAvailableInCurrentCity())) {
						viewHolder.tv_buy.setText("立即购票");
						viewHolder.layout_buy.setTag(item);
						viewHolder.layout_buy.setTag(R.id.layout_buy, "立即购票");
						viewHolder.layout_buy.setEnabled(true);
					} else if ("1".equals(item.getIsScheduleSupport())) {
						viewHolder.tv_buy.setText("查看排期");
						viewHolder.layout_buy.setTag(item);
						viewHolder.layout_buy.setTag(R.id.layout_buy, "查看排期");

						viewHolder.layout_buy.setEnabled(true);
					} else {
						viewHolder.tv_buy.setText("查看影讯");
						viewHolder.layout_buy.setTag(item);
						viewHolder.layout_buy.setTag(R.id.layout_buy, "查看影讯");
						viewHolder.layout_buy.setEnabled(true);
					}

				} else {
					viewHolder.tv_buy.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
					viewHolder.tv_buy.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
					viewHolder.tv_buy.setText("查看影讯");
					viewHolder.layout_buy.setTag(item);
					viewHolder.layout_buy.setTag(R.id.layout_buy, "查看影讯");
					viewHolder.layout_buy.setEnabled(true);
				}
			} else {
				// INVISIBLE rather than GONE keeps the button's space in the layout.
				viewHolder.tv_buy.setVisibility(View.INVISIBLE);

			}
		}

		// Set on every bind, so reused pages also pick up a listener that was set after they were
		// created.
		viewHolder.layout_buy.setOnClickListener(onClickListener);
	}

	/** 更新想看 关注数 和按钮的状态 **/
	public void refreshCountPlus(MovieListItem item, View layout_buy) {
		// Repaints the want-see heart and count on views stored as tags on layout_buy under their
		// own ids. The heart is white when the item is not in the user's want-see list and orange
		// when it is. Missing tags leave those views unchanged.
		if (item == null)
			return;

		boolean containMyWantSee = AppContext.getInstance().containsMyWantSee(item);
		if (layout_buy != null) {
			Object tag_want_see = layout_buy.getTag(R.id.icon_want_see);
			if (tag_want_see != null && tag_want_see instanceof ImageView) {
				ImageView icon_want_see = (ImageView) tag_want_see;
				if (!containMyWantSee) {
					icon_want_see.setImageResource(R.drawable.icon_heart_in_pager_white);
				} else {
					icon_want_see.setImageResource(R.drawable.icon_heart_in_pager_oringe);
				}
			}

			Object tag_want_see_count = layout_buy.getTag(R.id.tv_want_see_count);
			if (tag_want_see_count != null && tag_want_see_count instanceof TextView) {
				TextView tv_want_see_count = (TextView) tag_want_see_count;
				// The count is shown even when it parses to 0.
				int notifyCount = Tools.strToInt(item.getNotifyCount());
				tv_want_see_count.setText(notifyCount + "");
				tv_want_see_count.setVisibility(View.VISIBLE);

			}
		}
	}

	/** 更新想看图标和关注数 **/
	public void notifyCountPlus(MovieListItem item, View layout_buy) {
		notifyCountPlus(item, layout_buy, false);
	}

	/** 更新想看图标和关注数 **/
	public void notifyCountPlus(MovieListItem item, View layout_buy, boolean isSilence) {
		// Like refreshCountPlus, reads the heart and count views from layout_buy's tags and writes
		// the parsed notify count. The item must not be null, since it is dereferenced before any
		// check.
		boolean containMyWantSee = AppContext.getInstance().containsMyWantSee(item);
		int notifyCount = Tools.strToInt(item.getNotifyCount());
		if (layout_buy != null) {
			Object tag_want_see = layout_buy.getTag(R.id.icon_want_see);
			if (tag_want_see != null && tag_want_see instanceof ImageView) {
				ImageView icon_want_see = (ImageView) tag_want_see;
				if (containMyWantSee) {
					icon_want_see.setImageResource(R.drawable.icon_heart_in_pager_white);
				} else {
					icon_want_see.setImageResource(R.drawable.icon_heart_in_pager_oringe);
				}
			}

			Object tag_want_see_count = layout_buy.getTag(R.id.tv_want_see_count);
			if (tag_want_see_count != null && tag_want_see_count instanceof TextView) {
				TextView tv_want_see_count = (TextView) tag_want_see_count;
				tv_want_see_count.setText(notifyCount + "");
				tv_want_see_count.setVisibility(View.VISIBLE);
			}
		}
	}

	/**
	 * 强制刷新, 把当前的图片加载一遍
	 */
	public void forceUpdate() {
		// Reloads posters for pager children whose position tag, set by instantiateItem or
		// setPrimaryItem, lies between 0 and getCount minus 1. Children without a Holder or a
		// position tag are skipped.
		for (int i = 0; i < mHost.getChildCount(); i++) {
			final View child = mHost.getChildAt(i);
			final Holder hodler = (Holder) child.getTag();
			final Integer pp = (Integer) child.getTag(R.layout.adapter_gallery);

			if (hodler == null || pp == null || pp < 0 || pp >= getCount())
				continue;
			final int lastPosition = Math.min(Math.max(pp, 0), getCount());
			refreshImage(hodler, lastPosition);
		}
	}

	@SuppressLint("InflateParams")
	@Override
	public Object instantiateItem(View collection, int position) {
		View pager = null;
		// Reuses the oldest cached page if there is one; its Holder is already attached as the
		// tag.
		if (mViewCache.size() > 0) {
			pager = mViewCache.remove(0);
		}
		Holder viewHolder;
		if (pager != null) {
			viewHolder = (Holder) pager.getTag();
		} else {
			viewHolder = new Holder();
			pager = LayoutInflater.from(mContext).inflate(R.layout.adapter_gallery, null);
			viewHolder.parent = pager;
			viewHolder.image = (ImageView) pager.findViewById(R.id.gallery_img);
			viewHolder.icon_want_see = (ImageView) pager.findViewById(R.id.icon_want_see);
			viewHolder.gallery_img_layout = (ViewGroup) pager.findViewById(R.id.gallery_img_layout);

			viewHolder.icon_movie_type = (ImageView) pager.findViewById(R.id.icon_movie_type);

			viewHolder.layout_buy = (ViewGroup) pager.findViewById(R.id.layout_buy);
			viewHolder.tv_activity_date = (TextView) pager.findViewById(R.id.tv_activity_date);
			viewHolder.tv_new_movie = (TextView) pager.findViewById(R.id.tv_new_movie);

			viewHolder.tv_movie_name = (TextView) pager.findViewById(R.id.tv_movie_name);
			viewHolder.movie_score = (ScoreTextView) pager.findViewById(R.id.movie_score);
			viewHolder.tv_movie_fen = (TextView) pager.findViewById(R.id.tv_movie_fen);
			viewHolder.layout_want_see = (LinearLayout) pager.findViewById(R.id.layout_want_see);
			viewHolder.tv_release_time = (TextView) pager.findViewById(R.id.tv_release_time);
			viewHolder.tv_want_see_count = (TextView) pager.findViewById(R.id.tv_want_see_count);
			viewHolder.tv_shown_count = (TextView) pager.findViewById(R.id.tv_shown_count);
			viewHolder.tv_buy = (TextView) pager.findViewById(R.id.tv_buy);

		}

		viewHolder.lastPosition = position;
		// The type icon stays hidden until setMovieInfo decides which one, if any, to show.
		viewHolder.icon_movie_type.setVisibility(View.INVISIBLE);

		pager.setTag(viewHolder);

		// 添加到ViewPager
		// 查找是否添加到ViewPager了
		CustomViewPager gallery = (CustomViewPager) collection;
		boolean isContain = false;
		// A cached view may still be attached, so it is added only if it is not already a child;
		// adding a view that already has a parent throws.
		for (int i = 0; i < gallery.getChildCount(); i++) {
			View view = gallery.getChildAt(i);
			if (view == pager) {
				isContain = true;
				break;
			}
		}

		if (!isContain) {
			CustomViewPager.LayoutParams params = new CustomViewPager.LayoutParams();
			params.gravity = Gravity.CENTER_HORIZONTAL;
			((CustomViewPager) collection).addView(pager, params);
		}

		viewHolder.image.setOnClickListener(onClickListener);

		long time = System.currentTimeMillis();
		// Stamping the time here makes the setPrimaryItem call that usually follows within
		// MIN_REFRESH_INTERVL skip a second bind.
		mRefreshTaskMills.put(pager, time);
		refreshImage(viewHolder, position);
		setMovieInfo(position, viewHolder);
		// Position tag read by forceUpdate and updated by setPrimaryItem.
		pager.setTag(R.layout.adapter_gallery, position);
		return pager;
	}

	/**
	 * 设置主页面, 超过刷新间隔时重新设置页面信息和图片
	 */
	@Override
	public void setPrimaryItem(View container, int position, Object object) {
		// The pager calls this for the current page. The position tag and lastPosition are always
		// updated, while the rebind is throttled by the time stamp.
		super.setPrimaryItem(container, position, object);

		if (object != null) {
			View gallery = (View) object;
			Holder viewHolder = (Holder) gallery.getTag();
			gallery.setTag(R.layout.adapter_gallery, position);
			viewHolder.lastPosition = position;
			if (viewHolder != null && gallery != null) {
				long time = System.currentTimeMillis();
				long lastTime = 0l;
				// For a view without a stamp, unboxing null throws; the catch leaves lastTime at
				// 0, so the page is always rebound in that case.
				try {
					lastTime = mRefreshTaskMills.get(gallery);
				} catch (Exception e) {
				}
				if ((time - lastTime) > MIN_REFRESH_INTERVL) {
					mRefreshTaskMills.put(gallery, time);
					setMovieInfo(position, viewHolder);
					// The position is clamped to the range 0 to getCount before loading, and
					// getItem then folds it with modulo anyway.
					final int modifiedPosition = Math.min(Math.max(position, 0), getCount());
					refreshImage(viewHolder, modifiedPosition);
				}
			}
		}
	}

	/**
	 * Tags the poster ImageView with its item so a click handler receiving that view can read the
	 * item. Then Picasso loads logo3, showing movie_pager_default until the image arrives. Does
	 * nothing when the position resolves to no item.
	 */
	public void refreshImage(Holder viewHolder, int position) {

		MovieListItem movieListItem = getItem(position);
		if (viewHolder == null || movieListItem == null)
			return;
		viewHolder.image.setTag(movieListItem);

		Picasso.with(mContext).load(movieListItem.getLogo3())
				.placeholder(R.drawable.movie_pager_default)
				.into(viewHolder.image);
	}

	@Override
	public int getCount() {
		// Reports 100 copies of all pages to make the gallery seem endless, so 5 pages give 500.
		// It is 0 whenever the movie list is empty, even if activity pages are set.
		return mMovieList != null && mMovieList.size() > 0 ? (getActualCount() * 100) : 0;
	}

	@Override
	public boolean isViewFromObject(View collection, Object o) {
		// instantiateItem returns the page view itself as the key object, so identity comparison
		// is enough.
		return collection == o;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		// Clears the poster so the detached view no longer holds its bitmap, then removes it from
		// the pager and queues it in mViewCache for the next instantiateItem.
		if (object != null) {
			View item = (View) object;
			// 回收bitmap
			if (item.getTag() != null && item.getTag() instanceof Holder) {
				Holder viewHolder = (Holder) item.getTag();
				viewHolder.image.setBackgroundResource(0);
				viewHolder.image.setImageBitmap(null);
			}
			container.removeView(item);
			mViewCache.add(item);
		}
	}

	public View.OnClickListener getOnClickListener() {
		return onClickListener;
	}

	public void setOnClickListener(View.OnClickListener onClickListener) {
		this.onClickListener = onClickListener;
	}

	/**
	 * 记录是否正在拖动
	 */
	public void onPageScrollStateChanged(int state) {
		// Any other state, idle or settling, clears the flag.
		isScrolling = state == CustomViewPager.SCROLL_STATE_DRAGGING;
	}

	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		int currentItem = mHost.getCurrentItem();

		if (isScrolling && currentItem > position) {
		}
	}

	/** 缩小动画 **/
	private void smallenLayout(View parentItem, float positionOffset, int positionOffsetPixels) {
		View gallery_img_layout = parentItem.findViewById(R.id.gallery_img_layout);
		FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) gallery_img_layout.getLayoutParams();
		layoutParams.topMargin = (int) (-Tools.getPixelByDip(mContext, 10) * positionOffset);
		gallery_img_layout.setLayoutParams(layoutParams);
	}

	/** 放大动画 **/
	private void enlargeLayout(View parentItem, float positionOffset, int positionOffsetPixels) {
		View gallery_img_layout = parentItem.findViewById(R.id.gallery_img_layout);
		FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) gallery_img_layout.getLayoutParams();
		layoutParams.topMargin = (int) (Tools.getPixelByDip(mContext, 10) * positionOffset);
		gallery_img_layout.setLayoutParams(layoutParams);
	}

	/**
	 * Returns the adapter's own list, not a copy; changes made through it are not followed by
	 * notifyDataSetChanged.
	 */
	public ArrayList<MovieListItem> getmMovieList() {
		return mMovieList;
	}

	/**
	 * Plain data for a promotion page. getItem turns it into a MovieListItem that setMovieInfo
	 * recognises through its host reference.
	 */
	public static class ActivityPage {

		public String name;
		public String imgUrl;
		public String smallImgUrl;
		public String startTime;
		public String endTime;
		public String shareTitle;
		public String shareDesc;
		public String jumpUrl;
		public String shareWeibo;
		// 活动的
		private MovieListItem movieItem;

		public ActivityPage() {
		}

		public MovieListItem getItem() {
			// Built once and cached, so fields changed after the first call do not reach the item.
			// All four logo fields take imgUrl, so the logo3 load in refreshImage shows the
			// activity image; the buy icon is turned off.
			if (movieItem == null) {
				movieItem = new MovieListItem();
				movieItem.setName(name);
				movieItem.setShowBuyIcon(false);
				// url
				movieItem.setLogo(imgUrl);
				movieItem.setLogo1(imgUrl);
				movieItem.setLogo2(imgUrl);
				movieItem.setLogo3(imgUrl);

				movieItem.setActPageHost(this);
				movieItem.setActivityUrl(jumpUrl);

			}
			return movieItem;
		}

		public String getId() {

			// Concatenating with an empty string turns a null imgUrl into the text null, so this
			// never returns null.
			return imgUrl + "";
		}
	}
}
