/*
 * Maps the layout manager's axis-neutral measurements onto the horizontal axis: start and end come
 * from left and right edges and padding, sizes from decorated widths plus left and right margins,
 * and the cross axis from decorated heights plus top and bottom margins.
 */
package unnamed;

import android.support.v7.widget.RecyclerView;
import android.view.View;

final class HorizontalOrientationHelper extends OrientationHelper {

    HorizontalOrientationHelper(RecyclerLayoutManager layoutManager) {
        super(layoutManager, (byte) 0);
    }

    @Override
    public final int getEndAfterPadding() {
        // With width 1080 and right padding 16, content ends at 1064.
        return layoutManager.getWidth() - layoutManager.getPaddingRight();
    }

    @Override
    public final int getEndPadding() {
        return layoutManager.getWidth();
    }

    @Override
    public final void offsetChildren(int amount) {
        layoutManager.offsetChildrenHorizontal(amount);
    }

    @Override
    public final int getStartAfterPadding() {
        return layoutManager.getPaddingLeft();
    }

    @Override
    public final int getDecoratedMeasurement(View view) {
        // The cast assumes each child carries RecyclerView.LayoutParams; margins are added, so a
        // child with decorated width 200 and 8 px side margins measures 8 + 200 + 8 = 216.
        RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) view.getLayoutParams();
        return layoutParams.leftMargin + layoutManager.getDecoratedMeasuredWidth(view) + layoutParams.rightMargin;
    }

    @Override
    public final int getDecoratedMeasurementInOther(View view) {
        RecyclerView.LayoutParams layoutParams =
                (RecyclerView.LayoutParams) view.getLayoutParams();
        return layoutParams.topMargin + layoutManager.getDecoratedMeasuredHeight(view)
                + layoutParams.bottomMargin;
    }

    @Override
    public final int getDecoratedEnd(View view) {
        RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) view.getLayoutParams();
        // The end lies past the decorated right edge by the right margin, and the start below lies
        // before the decorated left edge by the left margin.
        return layoutManager.getDecoratedRight(view) + layoutParams.rightMargin;
    }

    @Override
    public final int getDecoratedStart(View view) {
        RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) view.getLayoutParams();
        return layoutManager.getDecoratedLeft(view) - layoutParams.leftMargin;
    }

    @Override
    public final int getTotalSpace() {
        // Width 1080 with 16 px padding on each side leaves 1080 - 16 - 16 = 1048.
        return layoutManager.getWidth() - layoutManager.getPaddingLeft()
                - layoutManager.getPaddingRight();
    }

    @Override
    public final int getModeInOther() {
        return layoutManager.getPaddingRight();
    }

}
