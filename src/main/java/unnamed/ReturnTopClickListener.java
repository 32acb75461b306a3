/*
 * Jumps the home list back to its first row and hides the button when the return-to-top button is
 * tapped.
 */
package unnamed;

import android.view.View;
import android.widget.ImageView;

import com.netease.movie.fragments.TabHomeFragment;

public final class ReturnTopClickListener implements View.OnClickListener {
    final TabHomeFragment fragment;
    final ImageView imageView;

    public ReturnTopClickListener(TabHomeFragment tabHomeFragment, ImageView imageView) {
        this.fragment = tabHomeFragment;
        this.imageView = imageView;
    }

    @Override
    public final void onClick(View view) {
        // A zero-distance smooth scroll stops any fling in progress, so leftover motion does not
        // override the setSelection that follows.
        TabHomeFragment.getListView(this.fragment).smoothScrollBy(0, 0);
        this.imageView.setAlpha(0.0f);
        TabHomeFragment.getListView(this.fragment).setSelection(0);
    }
}
