/*
 * Stand-in for the recyclerview-v7 library's R class (the build's aapt makes an R for the app only,
 * not for the AARs): the RecyclerView reads android:orientation and android:descendantFocusability
 * from its layout; its own attributes (layout manager, span count, fast scroll...) are not in the
 * app's resources, so they hold id 0 and read as unset. The app sets its RecyclerViews up in code.
 */
package android.support.v7.recyclerview;

public final class R {
    public static final class dimen {
        public static int fastscroll_default_thickness = 0;
        public static int fastscroll_margin = 0;
        public static int fastscroll_minimum_range = 0;
    }

    public static final class styleable {
        public static int[] RecyclerView = {0x010100c4, 0x010100f1, 0, 0, 0, 0, 0, 0, 0, 0, 0};
        public static int RecyclerView_android_orientation = 0;
        public static int RecyclerView_android_descendantFocusability = 1;
        public static int RecyclerView_fastScrollEnabled = 2;
        public static int RecyclerView_fastScrollHorizontalThumbDrawable = 3;
        public static int RecyclerView_fastScrollHorizontalTrackDrawable = 4;
        public static int RecyclerView_fastScrollVerticalThumbDrawable = 5;
        public static int RecyclerView_fastScrollVerticalTrackDrawable = 6;
        public static int RecyclerView_layoutManager = 7;
        public static int RecyclerView_reverseLayout = 8;
        public static int RecyclerView_spanCount = 9;
        public static int RecyclerView_stackFromEnd = 10;
    }
}
