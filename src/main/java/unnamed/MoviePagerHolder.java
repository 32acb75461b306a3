/*
 * Plain holder for the views of one poster card. MoviePagerAdapter fills it when inflating the
 * card and stores it as the card's tag, so reused cards skip findViewById. The position field is
 * updated on each instantiate and each setPrimaryItem.
 */
package unnamed;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.netease.movie.view.ScoreTextView;

public final class MoviePagerHolder {
	public ImageView posterImage;
	public ImageView movieTypeIcon;
	public ImageView wantSeeIcon;
	public LinearLayout wantSeeLayout;
	public ViewGroup posterLayout;
	public ViewGroup buyLayout;
	public TextView movieNameText;
	public TextView newMovieText;
	public ScoreTextView scoreText;
	public TextView scoreUnitText;
	public TextView releaseTimeText;
	public TextView activityDateText;
	public TextView shownCountText;
	public TextView buyText;
	public TextView wantSeeCountText;
	public int position;
	public View rootView;

}
