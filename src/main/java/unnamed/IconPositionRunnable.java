/*
 * Lines up the hint overlay's icon with the nearby layout. It reads the nearby layout's on-screen
 * position and places the icon at that y with a fixed 30dp left margin. It then asks the hint
 * layout to lay out again.
 */
package unnamed;

import android.widget.FrameLayout;
import android.widget.ImageView;

import com.netease.movie.R;
import com.netease.movie.fragments.TabTicketsMovieFragment;

public final class IconPositionRunnable implements Runnable {
	final TabTicketsMovieFragment fragment;

	public IconPositionRunnable(TabTicketsMovieFragment fragment) {
		this.fragment = fragment;
	}

	public final void run() {
        int[] iArr = new int[2];
        // The array receives x at index 0 and y at index 1; only y is used.
        TabTicketsMovieFragment.getNearbyLayout(this.fragment).getLocationOnScreen(iArr);
        ImageView imageView = (ImageView) TabTicketsMovieFragment.getHintLayout(this.fragment).findViewById(R.id.icon_img);
        int dipToPx = StringUtils.dipToPx(TabTicketsMovieFragment.getHostActivity(this.fragment), 30);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        // 51 is Gravity.TOP | Gravity.LEFT (48 | 3), so both margins count from the top-left
        // corner.
        layoutParams.gravity = 51;
        // The screen y is used as a top margin unchanged, so the icon lines up when the hint
        // layout itself starts at the top of the screen.
        layoutParams.topMargin = iArr[1];
        layoutParams.leftMargin = dipToPx;
        imageView.setLayoutParams(layoutParams);
        TabTicketsMovieFragment.getHintLayout(this.fragment).requestLayout();
    }
}
