/*
 * Drives the music header transition frame by frame. Each update turns the animator's integer
 * value into a fraction and passes it to IntEvaluatorHelper. From that it sizes the header panel
 * between two heights and the square cover between two sizes, and sets the control, skip-button
 * and seek bar spacing between fixed dp values. It then asks each changed view to lay out again.
 * The seek bar starts from the width that MusicListScrollListener saved through setScrollOffset.
 */
package unnamed;

import android.view.View;

import com.netease.movie.activities.MovieMusicListActivity;
import com.netease.movie.widget.CircleImageView;

public final class LayoutTransitionUpdater implements AnimationUpdateListener {

    final MovieMusicListActivity activity;
    final View panelView;
    final int startHeight;
    final int endHeight;
    final View contentView;
    final int startSize;
    final int endSize;
    private IntEvaluatorHelper evaluator;

    public LayoutTransitionUpdater(MovieMusicListActivity activity, View panelView, int startHeight, int endHeight, View contentView, int startSize, int endSize) {
        this.activity = activity;
        this.panelView = panelView;
        this.startHeight = startHeight;
        this.endHeight = endHeight;
        this.contentView = contentView;
        this.startSize = startSize;
        this.endSize = endSize;
        this.evaluator = new IntEvaluatorHelper();
    }

    // Interpolates the sizes and margins of the header, cover and controls by the animated percentage
    @Override
    public final void onAnimationUpdate(ValueAnimatorWrapper valueAnimatorWrapper) {
        // The animated value is read as a whole-number percentage. Dividing by 100F keeps the
        // fraction, so 40 gives 0.4 instead of the 0 that integer division would give.
        float f = ((Integer) valueAnimatorWrapper.getValue()).intValue() / 100F;
        android.view.ViewGroup.LayoutParams panelParams = panelView.getLayoutParams();
        panelParams.height = IntEvaluatorHelper.evaluate(f, Integer.valueOf(startHeight), Integer.valueOf(endHeight));
        panelView.requestLayout();
        android.view.ViewGroup.LayoutParams contentParams = contentView.getLayoutParams();
        // Height and width use the same start and end sizes, so the cover stays square throughout.
        contentParams.height = IntEvaluatorHelper.evaluate(f, Integer.valueOf(startSize), Integer.valueOf(endSize));
        android.view.ViewGroup.LayoutParams contentWidthParams = contentView.getLayoutParams();
        contentWidthParams.width = IntEvaluatorHelper.evaluate(f, Integer.valueOf(startSize), Integer.valueOf(endSize));
        // The cover and seek bar must sit in a RelativeLayout and the skip buttons in a
        // LinearLayout, or these casts throw ClassCastException.
        android.widget.RelativeLayout.LayoutParams contentMarginParams = (android.widget.RelativeLayout.LayoutParams) contentView.getLayoutParams();
        contentMarginParams.setMargins(0, 0, 0, 0);
        contentView.requestLayout();
        android.widget.RelativeLayout.LayoutParams controlParams = (android.widget.RelativeLayout.LayoutParams) MovieMusicListActivity.getControlLayout(activity).getLayoutParams();
        // The control block's top margin goes from 75dp to 0dp. The next two steps move the gap
        // beside each skip button from 75dp to 25dp.
        controlParams.setMargins(0, IntEvaluatorHelper.evaluate(f, Integer.valueOf(StringUtils.dpToPx(activity, 75)), Integer.valueOf(StringUtils.dpToPx(activity, 0))), 0, 0);
        MovieMusicListActivity.getControlLayout(activity).requestLayout();
        android.widget.LinearLayout.LayoutParams prevButtonParams = (android.widget.LinearLayout.LayoutParams) MovieMusicListActivity.getBtnPre(activity).getLayoutParams();
        prevButtonParams.setMargins(0, 0, IntEvaluatorHelper.evaluate(f, Integer.valueOf(StringUtils.dpToPx(activity, 75)), Integer.valueOf(StringUtils.dpToPx(activity, 25))), 0);
        MovieMusicListActivity.getBtnPre(activity).requestLayout();
        android.widget.LinearLayout.LayoutParams nextButtonParams = (android.widget.LinearLayout.LayoutParams) MovieMusicListActivity.getBtnNext(activity).getLayoutParams();
        nextButtonParams.setMargins(IntEvaluatorHelper.evaluate(f, Integer.valueOf(StringUtils.dpToPx(activity, 75)), Integer.valueOf(StringUtils.dpToPx(activity, 25))), 0, 0, 0);
        MovieMusicListActivity.getBtnNext(activity).requestLayout();
        ((CircleImageView) MovieMusicListActivity.getAlbumPic(activity)).setBorderWidth(IntEvaluatorHelper.evaluate(f, Integer.valueOf(StringUtils.dpToPx(activity, 5)), Integer.valueOf(StringUtils.dpToPx(activity, 3))));
        // The album picture must be a CircleImageView, and its border goes from 5dp to 3dp.
        // invalidate redraws the border, while requestLayout applies the size change.
        MovieMusicListActivity.getAlbumPic(activity).invalidate();
        MovieMusicListActivity.getAlbumPic(activity).requestLayout();
        android.view.ViewGroup.LayoutParams seekBarParams = MovieMusicListActivity.getSeekBarLayout(activity).getLayoutParams();
        // getScrollOffset holds the seek bar width recorded before the first shrink, so the bar
        // runs from that width to 254dp.
        seekBarParams.width = IntEvaluatorHelper.evaluate(f, Integer.valueOf(MovieMusicListActivity.getScrollOffset(activity)), Integer.valueOf(StringUtils.dpToPx(activity, 254)));
        android.widget.RelativeLayout.LayoutParams seekBarMarginParams = (android.widget.RelativeLayout.LayoutParams) MovieMusicListActivity.getSeekBarLayout(activity).getLayoutParams();
        seekBarMarginParams.setMargins(0, 0, 0, 0);
        MovieMusicListActivity.getSeekBarLayout(activity).requestLayout();
    }
}
