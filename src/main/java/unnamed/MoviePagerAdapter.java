/*
 * Feeds a looping pager of poster cards that mixes activity pages and movies. Activities come
 * first in a combined list of getRealCount() items, and getCount() repeats that list 100 times;
 * getItemAt folds any pager position back onto the list with a modulo. instantiateItem reuses a
 * view from recycledViews or inflates one, and keeps its views in a MoviePagerHolder stored as the
 * view's tag. loadPoster and bindItemView then fill the card. destroyItem detaches views into
 * recycledViews, and setPrimaryItem rebinds the focused page unless lastUpdateTimes shows it was
 * bound within 500 ms.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.view.PagerAdapter;
import android.text.Html;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.netease.movie.R;
import com.netease.movie.document.MovieListItem;
import com.netease.movie.view.CustomViewPager;
import com.netease.movie.view.ScoreTextView;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.Hashtable;

public final class MoviePagerAdapter extends PagerAdapter {
	/**
	 * Returned for every position as the page width, as a fraction of the pager width, so values
	 * below 1 let neighbouring posters show at the sides. Being static, it is shared by all
	 * instances.
	 */
	public static float pageWidth;
	private ArrayList<ActivityPage> activities;
	private Context context;
	private View.OnClickListener clickListener;
	private Drawable orangeIcon, grayIcon;
	private ArrayList<MovieListItem> movies;
	private ArrayList<View> recycledViews;
	/**
	 * Last bind time per page view. instantiateItem and each rebind in setPrimaryItem write it,
	 * and setPrimaryItem reads it to skip binding a page twice within 500 ms.
	 */
	private Hashtable<View, Long> lastUpdateTimes;

	@Override
	public float getPageWidth(int position) {
		return pageWidth;
	}

	/**
	 * 合并影视、活动Item，index按总数取余
	 */
	private MovieListItem getItemAt(int index) {
		// Example: with 2 activities and 3 movies, realCount is 5. Index 7 becomes 2, which is
		// past the activities, so the result is movie 2 - 2 = 0.
		int realCount = getRealCount();
		if (realCount > 0) {
			index = index % realCount;
		}
		MovieListItem mlistItem = null;
		if (activities != null && index < activities.size()) {
			// 活动
			ActivityPage actPage = activities.get(index);
			// The activity's list item is built once and cached on the ActivityPage. Every logo
			// field gets the same logoUrl, so loadPoster's getLogo3 finds the activity image. The
			// setActPageHost link is what bindItemView uses to tell activities from movies.
			if (actPage.movie == null) {
				actPage.movie = new MovieListItem();
				actPage.movie.setName(actPage.name);
				actPage.movie.setShowBuyIcon(false);
				actPage.movie.setLogo(actPage.logoUrl);
				actPage.movie.setLogo1(actPage.logoUrl);
				actPage.movie.setLogo2(actPage.logoUrl);
				actPage.movie.setLogo3(actPage.logoUrl);
				actPage.movie.setActPageHost(actPage);
				actPage.movie.setActivityUrl(actPage.activityUrl);
			}
			mlistItem = actPage.movie;
		} else {
			// 影视
			if (activities != null && index >= activities.size()) {
				index = index - activities.size();
			}
			// An index outside the movie list yields null, which bindItemView and loadPoster treat
			// as nothing to draw.
			if (movies.size() > 0 && index < movies.size()) {
				return movies.get(index);
			} else {
				mlistItem = null;
			}
		}
		return mlistItem;
	}

	/**
	 * Movie count plus activity count. A null activities list counts as empty, but movies must be
	 * non-null here.
	 */
	private int getRealCount() {
		int realCount = movies.size();
		if (activities != null) {
			realCount = realCount + activities.size();
		}
		return realCount;
	}

	/**
	 * Sets visibility, text and colour explicitly on each call, because the holder may come from a
	 * recycled card that showed another kind of item. A null holder or item leaves the card as it
	 * was.
	 */
	private void bindItemView(int position, MoviePagerHolder holder) {
		MovieListItem movie = getItemAt(position);
		if (holder == null || movie == null)
			return;

		holder.movieNameText.setText(StringUtils.nullToEmpty(movie.getName()));
		int screenWidth = context.getResources().getDisplayMetrics().widthPixels;
		// Base limit for the title is the screen width minus 110 dp. It is narrowed below for
		// movies that also show a badge or a score.
		holder.movieNameText.setMaxWidth(screenWidth - StringUtils.dpToPx(context, 110));

		// 活动海报
		if (movie.getActPageHost() != null) {
			// Activity cards hide the movie details and the buy area, and show the name plus the
			// activity period.
			holder.scoreText.setVisibility(View.GONE);
			holder.scoreUnitText.setVisibility(View.GONE);
			holder.newMovieText.setVisibility(View.GONE);
			holder.shownCountText.setVisibility(View.INVISIBLE);
			holder.wantSeeLayout.setVisibility(View.GONE);
			holder.wantSeeIcon.setVisibility(View.GONE);
			holder.buyText.setText("查看影讯");
			holder.buyLayout.setTag(movie);
			// The buy layout carries the item as its default tag and the label under the
			// R.id.layout_buy key, the same pair that movie cards set below.
			holder.buyLayout.setTag(R.id.layout_buy, holder.buyText.getText().toString());
			holder.buyLayout.setVisibility(View.GONE);
			holder.activityDateText.setVisibility(View.VISIBLE);
			ActivityPage actPage = movie.getActPageHost();
			// The period text is set only when both start and end exist.
			if (actPage.startTime != null && actPage.endTime != null) {
				holder.activityDateText.setText("活动时间 ：" + actPage.startTime + " - " + actPage.endTime);
			}
		} else {
			holder.buyLayout.setVisibility(View.VISIBLE);
			holder.activityDateText.setVisibility(View.GONE);
			boolean hasScoreText = false;
			// A grade of "0.0" is treated like a missing grade.
			if (StringUtils.isEmpty(movie.getGrade()) || "0.0".equals(movie.getGrade())) {
				// 无评分
				holder.scoreText.setVisibility(View.GONE);
				holder.scoreUnitText.setVisibility(View.GONE);
			} else {
				holder.scoreText.setVisibility(View.VISIBLE);
				holder.scoreUnitText.setVisibility(View.VISIBLE);
				holder.scoreText.setWholeText(movie.getGrade());
				holder.scoreText.setContentColor(context.getResources().getColor(R.color.color_v2_text_oringe));
				hasScoreText = true;
			}
			boolean hasNewText = false;
			// The red background is reset on every bind because a recycled badge may still be blue
			// from a presale movie. The new flag wins over the presale flag.
			holder.newMovieText.setVisibility(View.VISIBLE);
			holder.newMovieText.setBackgroundColor(0xffed2b2b);
			if ("1".equals(movie.getIsNew())) {
				holder.newMovieText.setText("新片");
				hasNewText = true;
			} else if ("1".equals(movie.getIsSale())) {
				holder.newMovieText.setText("预售");
				holder.newMovieText.setBackgroundColor(0xff3c83f8);
				hasNewText = true;
			} else {
				holder.newMovieText.setVisibility(View.GONE);
			}

			// With both a badge and a score, the title limit becomes the screen width minus 200
			// dp. With only one of them it is minus 160 dp, and with neither it keeps the 110 dp
			// margin set above.
			if (hasNewText && hasScoreText) {
				holder.movieNameText.setMaxWidth(screenWidth - StringUtils.dpToPx(context, 200));
			} else if ((hasNewText && !hasScoreText) || (!hasNewText && hasScoreText)) {
				holder.movieNameText.setMaxWidth(screenWidth - StringUtils.dpToPx(context, 160));
			}
			holder.movieTypeIcon.setVisibility(View.VISIBLE);
			// The first matching type wins: multi-seat, then the discount flag, 3D plus IMAX,
			// IMAX, 3D, then isTeJia. With none, the icon keeps its space but is invisible.
			if (movie.getIsSeatOccupy() == 1) {
				holder.movieTypeIcon.setImageResource(R.drawable.icon_type_pager_multi_seat);
			} else if ("1".equals(movie.getIsDiscount())) {
				holder.movieTypeIcon.setImageResource(R.drawable.icon_tejia_top);
			} else if (movie.is3D() && movie.isIMAX()) {
				holder.movieTypeIcon.setImageResource(R.drawable.icon_type_pager_3dimax);
			} else if (movie.isIMAX()) {
				holder.movieTypeIcon.setImageResource(R.drawable.icon_type_pager_2dimax);
			} else if (movie.is3D()) {
				holder.movieTypeIcon.setImageResource(R.drawable.icon_type_pager_3d);
			} else if (movie.isTeJia()) {
				holder.movieTypeIcon.setImageResource(R.drawable.icon_tejia_top);
			} else {
				holder.movieTypeIcon.setVisibility(View.INVISIBLE);
			}

			if (!StringUtils.isEmpty(movie.getScreenings())) {
				holder.shownCountText.setVisibility(View.VISIBLE);
				holder.shownCountText.setText(movie.getScreenings());
			} else {
				holder.shownCountText.setVisibility(View.GONE);
				holder.shownCountText.setText("");
			}

			// The score shows only when the grade check above found one.
			if (movie.isAvailable()) {
				holder.wantSeeLayout.setVisibility(View.GONE);
				holder.shownCountText.setVisibility(View.VISIBLE);
				holder.scoreText.setVisibility(hasScoreText ? View.VISIBLE : View.GONE);
				holder.scoreUnitText.setVisibility(hasScoreText ? View.VISIBLE : View.GONE);
				// A showing movie that is also on presale swaps the screening count for the
				// want-to-see count and the release date, as the unavailable branch below does.
				if ("1".equals(movie.getIsSale())) {
					holder.wantSeeLayout.setVisibility(View.VISIBLE);
					holder.shownCountText.setVisibility(View.GONE);
					// The notify count is synced on the item before it is read. A count at or
					// below zero hides the number.
					NotifyManager.getInstance().syncNotifyCount(movie);
					int saleWant = StringUtils.parseInt(movie.getNotifyCount());
					if (saleWant > 0) {
						holder.wantSeeCountText.setText("" + saleWant);
						holder.wantSeeCountText.setVisibility(View.VISIBLE);
					} else {
						holder.wantSeeCountText.setVisibility(View.GONE);
					}
					// The formatted release date is cached on the item, so formatRelativeDate runs
					// only while that cache is empty.
					String dateText = movie.getReleaseDateLocal();
					if (StringUtils.isEmpty(dateText)) {
						dateText = DateUtils.formatRelativeDate(movie.getReleaseDate());
						movie.setReleaseDateLocal(dateText);
					}
					// Date texts starting with 本 or 下 get the orange colour and icon. All others
					// use the darker colour and the grey icon.
					if (dateText != null && (dateText.startsWith("本") || dateText.startsWith("下"))) {
						holder.releaseTimeText.setText(dateText);
						holder.releaseTimeText.setTextColor(context.getResources().getColor(R.color.color_v2_text_oringe));
						holder.releaseTimeText.setCompoundDrawablesWithIntrinsicBounds(orangeIcon, null, null, null);
					} else {
						holder.releaseTimeText.setText(dateText);
						holder.releaseTimeText.setTextColor(context.getResources().getColor(R.color.color_v2_text_black_2));
						holder.releaseTimeText.setCompoundDrawablesWithIntrinsicBounds(grayIcon, null, null, null);
					}
				}
			} else {
				holder.scoreUnitText.setVisibility(View.GONE);
				holder.wantSeeLayout.setVisibility(View.VISIBLE);
				holder.shownCountText.setVisibility(View.GONE);
				holder.scoreText.setVisibility(View.GONE);
				String dateText = movie.getReleaseDateLocal();
				if (StringUtils.isEmpty(dateText)) {
					dateText = DateUtils.formatRelativeDate(movie.getReleaseDate());
					movie.setReleaseDateLocal(dateText);
				}
				if (dateText != null && (dateText.startsWith("本") || dateText.startsWith("下"))) {
					holder.releaseTimeText.setText(dateText);
					holder.releaseTimeText.setTextColor(context.getResources().getColor(R.color.color_v2_text_oringe));
					holder.releaseTimeText.setCompoundDrawablesWithIntrinsicBounds(orangeIcon, null, null, null);
				} else {
					// Here the grey #666666 comes from HTML font markup on the text instead of
					// from setTextColor.
					String temp = "<font color=\"#666666\">" + dateText + "</font>";
					holder.releaseTimeText.setText(Html.fromHtml(temp));
					holder.releaseTimeText.setCompoundDrawablesWithIntrinsicBounds(grayIcon, null, null, null);
				}
				NotifyManager.getInstance().syncNotifyCount(movie);
				int want = StringUtils.parseInt(movie.getNotifyCount());
				if (want > 0) {
					holder.wantSeeCountText.setText("" + want);
					holder.wantSeeCountText.setVisibility(View.VISIBLE);
				} else {
					holder.wantSeeCountText.setVisibility(View.GONE);
				}
			}
			holder.wantSeeIcon.setVisibility(View.GONE);

			// Label choice for movies: if the movie is available and its city flag is "true", it
			// gets the seat-buying label. Otherwise a schedule-support flag of "1" gives the
			// schedule label, and anything else, including unavailable movies, gets the info
			// label.
			if (movie.isShowBuyIcon()) {
				holder.buyText.setVisibility(View.VISIBLE);
				if (movie.isAvailable()) {
					holder.buyText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
					holder.buyText.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
					if ("true".equals(movie.getIsAvailableInCurrentCity())) {
						holder.buyText.setText("选座购票");
						holder.buyLayout.setTag(movie);
						holder.buyLayout.setTag(R.id.layout_buy, "选座购票");
						holder.buyLayout.setEnabled(true);
					} else if ("1".equals(movie.getIsScheduleSupport())) {
						holder.buyText.setText("查看排期");
						holder.buyLayout.setTag(movie);
						holder.buyLayout.setTag(R.id.layout_buy, "查看排期");
						holder.buyLayout.setEnabled(true);
					} else {
						holder.buyText.setText("查看影讯");
						holder.buyLayout.setTag(movie);
						holder.buyLayout.setTag(R.id.layout_buy, "查看影讯");
						holder.buyLayout.setEnabled(true);
					}
				} else {
					holder.buyText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
					holder.buyText.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
					holder.buyText.setText("查看影讯");
					holder.buyLayout.setTag(movie);
					holder.buyLayout.setTag(R.id.layout_buy, "查看影讯");
					holder.buyLayout.setEnabled(true);
				}
			} else {
				holder.buyText.setVisibility(View.INVISIBLE);
			}
		}
		// Set for every bound card, activity or movie, so the shared listener receives taps from
		// each card's buy area.
		holder.buyLayout.setOnClickListener(clickListener);
	}

	@SuppressLint("InflateParams")
	@Override
	public Object instantiateItem(View container, int position) {
		View convertView = null;
		MoviePagerHolder holder = null;
		// Takes the oldest recycled view first. Views enter that list only through destroyItem.
		if (recycledViews.size() > 0) {
			convertView = recycledViews.remove(0);
		}
		if (convertView == null) {
			holder = new MoviePagerHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.adapter_gallery, null);
			holder.rootView = convertView;
			holder.posterImage = (ImageView) convertView.findViewById(R.id.gallery_img);
			holder.wantSeeIcon = (ImageView) convertView.findViewById(R.id.icon_want_see);
			holder.posterLayout = (ViewGroup) convertView.findViewById(R.id.gallery_img_layout);
			holder.movieTypeIcon = (ImageView) convertView.findViewById(R.id.icon_movie_type);
			holder.buyLayout = (ViewGroup) convertView.findViewById(R.id.layout_buy);
			holder.activityDateText = (TextView) convertView.findViewById(R.id.tv_activity_date);
			holder.newMovieText = (TextView) convertView.findViewById(R.id.tv_new_movie);
			holder.movieNameText = (TextView) convertView.findViewById(R.id.tv_movie_name);
			holder.scoreText = (ScoreTextView) convertView.findViewById(R.id.movie_score);
			holder.scoreUnitText = (TextView) convertView.findViewById(R.id.tv_movie_fen);
			holder.wantSeeLayout = (LinearLayout) convertView.findViewById(R.id.layout_want_see);
			holder.releaseTimeText = (TextView) convertView.findViewById(R.id.tv_release_time);
			holder.wantSeeCountText = (TextView) convertView.findViewById(R.id.tv_want_see_count);
			holder.shownCountText = (TextView) convertView.findViewById(R.id.tv_shown_count);
			holder.buyText = (TextView) convertView.findViewById(R.id.tv_buy);
		} else {
			// A recycled view already carries its holder as tag, set when the view was first
			// created.
			holder = (MoviePagerHolder) convertView.getTag();
		}

		holder.position = position;
		holder.movieTypeIcon.setVisibility(View.INVISIBLE);

		convertView.setTag(holder);
		CustomViewPager vp = (CustomViewPager) container;
		boolean contain = false;
		// Adds the view only if the pager does not already hold it, since adding a view that
		// already has a parent throws in Android.
		for (int i = 0; i < vp.getChildCount(); i++) {
			View child = vp.getChildAt(i);
			if (child == convertView) {
				contain = true;
				break;
			}
		}
		if (!contain) {
			CustomViewPager.LayoutParams params = new CustomViewPager.LayoutParams();
			params.gravity = Gravity.CENTER_HORIZONTAL;
			((CustomViewPager) container).addView(convertView, params);
		}
		holder.posterImage.setOnClickListener(clickListener);

		// Records the bind time so that a setPrimaryItem call for this page within 500 ms skips a
		// second bind.
		long timeNow = System.currentTimeMillis();
		lastUpdateTimes.put(convertView, timeNow);
		loadPoster(holder, position);
		bindItemView(position, holder);
		// Position kept on the view under the R.layout.adapter_gallery key; setPrimaryItem
		// refreshes it.
		convertView.setTag(R.layout.adapter_gallery, Integer.valueOf(position));
		return convertView;
	}

	@Override
	public void setPrimaryItem(View container, int position, Object object) {
		super.setPrimaryItem(container, position, object);
		if (object == null) {
			return;
		}
		View view = (View) object;
		MoviePagerHolder holder = (MoviePagerHolder) view.getTag();
		view.setTag(R.layout.adapter_gallery, Integer.valueOf(position));
		holder.position = position;
		if (holder == null || view == null)
			return;

		long timeNow = System.currentTimeMillis();
		long lastTime = 0;
		try {
			// A view with no recorded time gives a null Long, whose unboxing throws. The catch
			// keeps lastTime at 0, so that page is rebound.
			lastTime = lastUpdateTimes.get(view);
		} catch (Exception e) {
		}
		// 500ms内不重复刷新
		if (timeNow - lastTime > 500) {
			lastUpdateTimes.put(view, timeNow);
			bindItemView(position, holder);
			loadPoster(holder, Math.min(Math.max(position, 0), getCount()));
		}
	}

	private void loadPoster(MoviePagerHolder holder, int position) {
		MovieListItem movie = getItemAt(position);
		if (holder == null || movie == null) {
			return;
		}
		holder.posterImage.setTag(movie);
		// 加载海报图片
		Picasso.with(context).load(movie.getLogo3()).placeholder(R.drawable.movie_pager_default).into(holder.posterImage);
	}

	@Override
	public int getCount() {
		// With no movies the pager is empty even if activities exist. Otherwise, for example, 2
		// activities and 3 movies give 500 positions.
		if (movies == null || movies.size() <= 0) {
			return 0;
		}
		return getRealCount() * 100;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		if (object == null) {
			return;
		}
		View view = (View) object;
		if (view.getTag() != null && view.getTag() instanceof MoviePagerHolder) {
			MoviePagerHolder holder = (MoviePagerHolder) view.getTag();
			// Clears the poster so a reused view does not show the old image before the next load.
			holder.posterImage.setBackgroundResource(0);
			holder.posterImage.setImageBitmap(null);
		}
		container.removeView(view);
		// The detached view is kept for the next instantiateItem to reuse.
		recycledViews.add(view);
	}
}
