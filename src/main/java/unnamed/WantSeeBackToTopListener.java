/*
 * Return-to-top click on the want-see screen that halts the list's current scroll, hides the
 * button at once and jumps to the first row.
 */
package unnamed;

import android.view.View;

import com.netease.movie.activities.IWantSeeAcitivity;

public final class WantSeeBackToTopListener implements android.view.View.OnClickListener {
    final IWantSeeAcitivity activity;

    public WantSeeBackToTopListener(IWantSeeAcitivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        // A zero-distance smooth scroll replaces any fling in progress, so the fling does not undo
        // the jump.
        IWantSeeAcitivity.getMovieList(activity).smoothScrollBy(0, 0);
        IWantSeeAcitivity.getReturnTopButton(activity).setAlpha(0.0F);
        IWantSeeAcitivity.getMovieList(activity).setSelection(0);
    }
}
