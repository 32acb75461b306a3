/*
 * Drives one step of an expand or collapse animation on the music list screen from a progress
 * value of 0 to 100. Each update turns that value into a fraction and interpolates several sizes:
 * the cover height, the list view's width and height, the control layout's top margin, the gaps
 * beside the previous and next buttons, the album picture's corner radius and the seek bar width.
 * Every view that changes gets requestLayout so its new layout params take effect on the next
 * layout pass.
 */
package unnamed;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.netease.movie.activities.MovieMusicListActivity;
import com.netease.movie.widget.CircleImageView;

public final class MusicListExpandAnimator implements AnimationUpdateListener {

    public MusicListExpandAnimator(final MovieMusicListActivity activity,
            final View coverView, final int fromTopHeight,
            final int toTopHeight, final View listView,
            final int fromListSize, final int toListSize) {
        this.activity = activity;
        this.coverView = coverView;
        this.fromTopHeight = fromTopHeight;
        this.toTopHeight = toTopHeight;
        this.listView = listView;
        this.fromListSize = fromListSize;
        this.toListSize = toListSize;

        evaluator = new IntEvaluatorHelper();
    }

    @Override
    public void onAnimationUpdate(final ValueAnimatorWrapper animation) {
        // The animation value must be an Integer from 0 to 100; a value of 40 gives a fraction of
        // 0.4 for every interpolation below.
        final float fraction_h = (float) (Integer) animation.getValue() / 100f;
        coverView.getLayoutParams().height = evaluator.evaluate(fraction_h,
                fromTopHeight, toTopHeight);
        coverView.requestLayout();

        // The same from and to sizes drive both height and width, so the list view stays square at
        // every step.
        listView.getLayoutParams().height = evaluator.evaluate(fraction_h,
                fromListSize, toListSize);
        listView.getLayoutParams().width = evaluator.evaluate(fraction_h,
                fromListSize, toListSize);
        listView.requestLayout();

        final RelativeLayout.LayoutParams control_params = (RelativeLayout.LayoutParams) MovieMusicListActivity
                .getControlLayout(activity).getLayoutParams();
        // Only the top margin moves, from toPx(0) to toPx(75); setMargins forces the other three
        // margins to 0 on each update.
        control_params.setMargins(
                0,
                evaluator.evaluate(fraction_h, StringUtils.toPx(activity, 0),
                        StringUtils.toPx(activity, 75)), 0, 0);
        MovieMusicListActivity.getControlLayout(activity).requestLayout();

        // prev button gap
        final LinearLayout.LayoutParams prev_btn_params = (LinearLayout.LayoutParams) MovieMusicListActivity
                .getBtnPre(activity).getLayoutParams();
        // The previous button's right gap and the next button's left gap use identical
        // interpolations, so the two gaps match at every step, growing from toPx(25) to toPx(75).
        prev_btn_params.setMargins(
                0,
                0,
                evaluator.evaluate(fraction_h, StringUtils.toPx(activity, 25),
                        StringUtils.toPx(activity, 75)), 0);
        MovieMusicListActivity.getBtnPre(activity).requestLayout();

        // next button gap
        final LinearLayout.LayoutParams next_btn_params = (LinearLayout.LayoutParams) MovieMusicListActivity
                .getBtnNext(activity).getLayoutParams();
        next_btn_params.setMargins(
                evaluator.evaluate(fraction_h, StringUtils.toPx(activity, 25),
                        StringUtils.toPx(activity, 75)), 0, 0, 0);
        MovieMusicListActivity.getBtnNext(activity).requestLayout();

        // round angle
        ((CircleImageView) MovieMusicListActivity.getAlbumPic(activity))
                .setCornerRadius(evaluator.evaluate(fraction_h,
                        StringUtils.toPx(activity, 3),
                        StringUtils.toPx(activity, 5)));
        // invalidate forces a redraw with the new corner radius, and requestLayout follows, as it
        // does for the other views.
        MovieMusicListActivity.getAlbumPic(activity).invalidate();
        MovieMusicListActivity.getAlbumPic(activity).requestLayout();

        // The seek bar width runs from toPx(254) to the activity's scroll offset, so at a fraction
        // of 1 it equals getScrollOffset exactly.
        final ViewGroup.LayoutParams seekbar_wh = MovieMusicListActivity
                .getSeekBarLayout(activity).getLayoutParams();
        seekbar_wh.width = evaluator.evaluate(fraction_h, StringUtils.toPx(
                activity, 254), MovieMusicListActivity.getScrollOffset(activity));
        MovieMusicListActivity.getSeekBarLayout(activity).requestLayout();
    }

    final MovieMusicListActivity activity;
    final int fromTopHeight;
    final int toTopHeight;

    final View coverView;
    final View listView;

    final int fromListSize;
    final int toListSize;
    private IntEvaluatorHelper evaluator;

}
