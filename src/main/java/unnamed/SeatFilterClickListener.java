/*
 * Applies the cinema-type filter chosen in the filter popup. Tags 0, 1 and 2 each set a filter
 * code, relabel the adapter's tab at index 1 and log an analytics event, and then the cinema list
 * is redrawn.
 */
package unnamed;

import com.netease.movie.document.FilterPopup$OnFilterItemClickListener;

import com.netease.movie.document.FilterPopup;
import com.netease.movie.fragments.TabTicketsCinemaFragment;
import com.netease.tech.analysis.MobileAnalysis;

public final class SeatFilterClickListener implements FilterPopup$OnFilterItemClickListener {
    final TabTicketsCinemaFragment fragment;

    public SeatFilterClickListener(TabTicketsCinemaFragment tabTicketsCinemaFragment) {
        this.fragment = tabTicketsCinemaFragment;
    }

    @Override
    public final void onFilterItemClick(int tag, Object item) {
        // Tag 0 maps to code 100, tag 1 to 101 and tag 2 to 102; any other tag changes nothing but
        // still redraws the list.
        if (tag == 0) {
            TabTicketsCinemaFragment.setCinemaTypeFilter(this.fragment, 100);
            TabTicketsCinemaFragment.getAdapter(this.fragment).setTabText("全部类型", 1);
            MobileAnalysis.getInstance().addEvent("page_count", "ciname_filter_type", "all");
        } else if (tag == 1) {
            TabTicketsCinemaFragment.setCinemaTypeFilter(this.fragment, 101);
            TabTicketsCinemaFragment.getAdapter(this.fragment).setTabText("可选座", 1);
            MobileAnalysis.getInstance().addEvent("page_count", "ciname_filter_type", "seat");
        } else if (tag == 2) {
            TabTicketsCinemaFragment.getAdapter(this.fragment).setTabText("兑换券", 1);
            MobileAnalysis.getInstance().addEvent("page_count", "ciname_filter_type", "coupon");
            // For tag 2, the filter is set after the label and the event rather than before, but
            // the list is only redrawn afterwards, so the result is the same.
            TabTicketsCinemaFragment.setCinemaTypeFilter(this.fragment, 102);
        }
        this.fragment.refreshList();
    }
}
