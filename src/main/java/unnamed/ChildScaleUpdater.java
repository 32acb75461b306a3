package unnamed;

import android.view.View;

import com.netease.movie.widget.MovieViewPager;

/**
 * applies offsets to each page according to its distance to the page center
 * */
public final class ChildScaleUpdater implements TransformStep {
	/**
	 * this viewpager is animated
	 * */
	final MovieViewPager pager;
	/**
	 * page center position of hosting viewpager
	 * */
	final float center;
	/**
	 * distance from center that counts as one full unit
	 * */
	final float halfWidth;
	/**
	 * factor multiplied by the relative distance from center
	 * */
	final float scale;
	/**
	 * create the updater and record its values
	 * */
	public ChildScaleUpdater(MovieViewPager animationPager, float pageCenter, float width, float pageScale) {
		pager = animationPager;
		center = pageCenter;
		halfWidth = width;
		scale = pageScale;
	}
	/**
	 * apply zoom offsets to each item of this viewpager
	 * */
	@Override
	public final void applyTransform() {
		int childCount = pager.getChildCount();
		// iterate each child of viewpager
		for (int itemIndex = 0; itemIndex < childCount; ++ itemIndex) {
			View child = pager.getChildAt(itemIndex);
			// distance between this item and page center
			float deltaFromCenter = ((child.getLeft() + child.getRight()) / 2.0f - center) / halfWidth;
			float positiveFromCenter = Math.abs(deltaFromCenter);
			// it is within page range
			if (positiveFromCenter <= 1.0f) {
				MovieViewPager.applyOffsets(child, positiveFromCenter * 1.0f, positiveFromCenter * scale);
			} else {
				MovieViewPager.applyOffsets(child, 1.0f, scale);
			}
		}
	}
}
