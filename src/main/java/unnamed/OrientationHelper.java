/*
 * Orientation-specific measurement helper for a RecyclerLayoutManager. createHelper returns a
 * horizontal subclass for 0 and a vertical one for 1, and the subclasses supply the decorated
 * sizes, paddings and child offsets. The base class keeps the last recorded total space so callers
 * can ask how much it changed.
 */
package unnamed;

import android.view.View;

public abstract class OrientationHelper {
    protected final RecyclerLayoutManager layoutManager;
    /**
     * Integer.MIN_VALUE marks that no total space has been recorded yet; callers assign this
     * field.
     */
    public int lastTotalSpace;

    private OrientationHelper(RecyclerLayoutManager layoutmanager) {
        lastTotalSpace = 0x80000000;
        layoutManager = layoutmanager;
    }

    OrientationHelper(RecyclerLayoutManager layoutmanager, byte byte0) {
        this(layoutmanager);
    }

    public static OrientationHelper createHelper(RecyclerLayoutManager recyclerlayoutmanager, int i) {
        switch (i) {
            default:
                // Any orientation other than 0 or 1 is rejected.
                throw new IllegalArgumentException("invalid orientation");

            case 0:
                return new HorizontalOrientationHelper(recyclerlayoutmanager);

            case 1:
                return new VerticalOrientationHelper(recyclerlayoutmanager);
        }
    }

    public abstract int getDecoratedEnd(View view);

    public abstract int getDecoratedMeasurement(View view);

    public abstract int getDecoratedMeasurementInOther(View view);

    public abstract int getDecoratedStart(View view);

    public abstract int getEndAfterPadding();

    public abstract int getEndPadding();

    public abstract int getModeInOther();

    public abstract int getTotalSpace();

    public abstract int getStartAfterPadding();

    public final int getTotalSpaceChange() {
        // Returns 0 while nothing is recorded; otherwise, with 1000 recorded and 1200 now, the
        // change is 200.
        for (int i = 0x80000000; lastTotalSpace == i;) {
            return 0;
        }

        return getTotalSpace() - lastTotalSpace;
    }

    public abstract void offsetChildren(int i);
}
