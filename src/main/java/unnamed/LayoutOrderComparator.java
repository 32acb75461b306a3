package unnamed;

import android.view.View;

import com.netease.movie.widget.ViewPager;

import java.util.Comparator;

/**
 * Order the layout parameters of the child views by their isDecor flag and position.
 */
public final class LayoutOrderComparator implements Comparator {
    @Override
    public final int compare(Object lhs, Object rhs) {
        View lhsView = (View) lhs;
        View rhsView = (View) rhs;
        ViewPager.LayoutParams lp = (ViewPager.LayoutParams) lhsView.getLayoutParams();
        ViewPager.LayoutParams rlp = (ViewPager.LayoutParams) rhsView.getLayoutParams();
        // Non-decor views come before decor views, then ascending position; e.g. a decor view at 0
        // sorts after a non-decor view at 5.
        return lp.isDecor != rlp.isDecor ? lp.isDecor ? 1 : -1 : lp.position - rlp.position;
    }
}
