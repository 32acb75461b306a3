/*
 * Handles a tap on the search result list, which holds either keyword tips or results. A tip
 * starts a search by its keyword. A result opens movie detail or cinema detail with the data that
 * screen needs, and a cinema that cannot take the active coupon or group-buy is refused.
 */
package unnamed;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.netease.movie.activities.CinemaDetailV2Activity;
import com.netease.movie.activities.MovieDetailActivity;
import com.netease.movie.activities.SearchActivity;
import com.netease.movie.document.Cinema;
import com.netease.movie.document.KeywordTip;
import com.netease.movie.document.MovieListItem;

public final class SearchResultClickListener implements AdapterView.OnItemClickListener {
	final SearchActivity activity;

	public SearchResultClickListener(SearchActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		KeywordTip tip;
		Intent intent;
		// The keyboard is hidden on every tap, including taps that then do nothing.
		SearchActivity.hideSoftInput(this.activity);
		// The history flag tells which adapter the list shows; the tips callbacks set it to true
		// and the movie result callback sets it to false.
		if (SearchActivity.isHistoryShown(this.activity)) {
			tip = (KeywordTip) SearchActivity.getAdapter(this.activity).getItem(position);
			// A null tip is ignored.
			if (tip != null) {
				String keyword = tip.getKeyword();
				SearchActivity.searchMovie(this.activity, keyword);
			}
		} else {
            if (SearchActivity.isMovieSearch(this.activity))
            {
                // Without a movie adapter there is nothing to open, so the tap is dropped.
                if (SearchActivity.getMovieAdapter(this.activity) == null) {
                    return;
                }
                MovieListItem movie = (MovieListItem) SearchActivity.getMovieAdapter(this.activity).getItem(position);
                intent = new Intent(this.activity, MovieDetailActivity.class);
                // The detail screen gets the movie id, with needReLoad set to true.
                intent.putExtra("mMovieId", movie.getId());
                intent.putExtra("needReLoad", true);
            }
            else
            {
                Cinema cinema = (Cinema) SearchActivity.getCinemaAdapter(this.activity).getItem(position);
                // A cinema flagged 0 for coupons is refused with its limit text while a coupon is
                // in force; e.g. with a valid coupon and flag 0 the toast shows and no screen
                // opens.
                if ((SearchActivity.checkCouponValid(this.activity)) && (cinema.getIsAvailableCoupon() == 0)) {
                    ToastUtil.showLongToast(this.activity, cinema.getCouponLimitDesc());
                    return;
                }
                // The same refusal applies while a group-buy id is set.
                if ((SearchActivity.hasGroupBuyId(this.activity)) && (cinema.getIsAvailableCoupon() == 0)) {
                    ToastUtil.showLongToast(this.activity, cinema.getCouponLimitDesc());
                    return;
                }
                intent = new Intent();
                intent.setClass(this.activity, CinemaDetailV2Activity.class);
                // The current movie id is passed only when one is set.
                if (SearchActivity.getCurrentMovieId(this.activity) != null) {
                    intent.putExtra("firstMovieId", SearchActivity.getCurrentMovieId(this.activity));
                }
                if (cinema != null) {
                    intent.putExtra("Cinema", JsonHelper.getInstance().toJson(cinema));
                    intent.putExtra("CINEMAID", cinema.getId());
                    intent.putExtra("PRICE", cinema.getLowPrice());
                }
                // The coupon filter wins: the group-buy id is sent only when no valid coupon is in
                // force, so the detail screen never gets both.
                if (SearchActivity.checkCouponValid(this.activity)) {
                    intent.putExtra("couponFilter", JsonHelper.getInstance().toJson(SearchActivity.getCouponRange(this.activity)));
                }
                else
                {
                    if (SearchActivity.hasGroupBuyId(this.activity)) {
                        intent.putExtra("groupBuyId", SearchActivity.getGroupBuyId(this.activity));
                    }
                }
            }
            // Both result branches reach this point, each with the intent it built.
            this.activity.startActivity(intent);
        }
    }
}
