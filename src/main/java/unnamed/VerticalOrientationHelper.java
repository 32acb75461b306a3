package unnamed;

import android.support.v7.widget.RecyclerView;
import android.view.View;

final class VerticalOrientationHelper extends OrientationHelper {

    @Override
    public final int getEndAfterPadding() {
        // Bottom edge of the content area: a height of 1000 with bottom padding 30 gives 970.
        return mLayoutManager.getHeight() - mLayoutManager.getPaddingBottom();
    }

    @Override
    public final int getEnd() {
        return mLayoutManager.getHeight();
    }

    @Override
    public final void offsetChildren(int offset) {
        mLayoutManager.offsetChildrenVertical(offset);
    }

    @Override
    public final int getStartAfterPadding() {
        return mLayoutManager.getPaddingTop();
    }

    @Override
    public final int getDecoratedMeasurement(View view) {
        RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) view.getLayoutParams();
        // The main-axis size includes the decoration plus both vertical margins: a decorated
        // height of 200 with margins 8 and 12 gives 220.
        return RecyclerLayoutManager.getDecoratedHeight(view) + params.topMargin + params.bottomMargin;
    }

    @Override
    public final int getDecoratedMeasurementInOther(View view) {
        RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) view.getLayoutParams();
        return RecyclerLayoutManager.getDecoratedWidth(view) + params.leftMargin + params.rightMargin;
    }

    @Override
    public final int getDecoratedEnd(View view) {
        RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) view.getLayoutParams();
        return RecyclerLayoutManager.getDecoratedBottom(view) + params.bottomMargin;
    }

    @Override
    public final int getDecoratedStart(View view) {
        RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) view.getLayoutParams();
        // The start is pulled up by the top margin: a decorated top of 100 with topMargin 8 gives
        // 92.
        return RecyclerLayoutManager.getDecoratedTop(view) - params.topMargin;
    }

    @Override
    public final int getTotalSpace() {
        // Usable height between the paddings: 1000 - 20 - 30 = 950.
        return mLayoutManager.getHeight() - mLayoutManager.getPaddingTop() - mLayoutManager.getPaddingBottom();
    }

    @Override
    public final int getEndPadding() {
        return mLayoutManager.getPaddingBottom();
    }

    VerticalOrientationHelper(RecyclerLayoutManager layoutManager) {
        super(layoutManager, (byte) 0);
    }
}
