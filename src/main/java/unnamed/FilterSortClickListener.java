/*
 * Applies a choice from the sort popup. It sets the fragment's sort mode, relabels tab 2, logs an
 * analytics event and refreshes the list. Positions 0, 1 and 2 map to modes 200, 201 and 203.
 */
package unnamed;

import com.netease.movie.document.FilterPopup$OnFilterItemClickListener;
import com.netease.movie.fragments.TabTicketsCinemaFragment;
import com.netease.tech.analysis.MobileAnalysis;

public final class FilterSortClickListener
  implements FilterPopup$OnFilterItemClickListener
{
  final TabTicketsCinemaFragment fragment;

  public FilterSortClickListener(TabTicketsCinemaFragment paramTabTicketsCinemaFragment)
  {
    this.fragment = paramTabTicketsCinemaFragment;
  }

  public final void onFilterItemClick(int position, Object item)
  {
    if (position == 0)
    {
      TabTicketsCinemaFragment.setSortMode(this.fragment, 200);
      // Each branch's tab label matches its analytics value: default, price and distance.
      TabTicketsCinemaFragment.getAdapter(fragment).setTabText("默认排序", 2);
      MobileAnalysis.getInstance().addEvent("page_count", "ciname_filter_sort", "default");
    }
    else if (position == 1)
    {
      TabTicketsCinemaFragment.setSortMode(this.fragment, 201);
      TabTicketsCinemaFragment.getAdapter(this.fragment).setTabText("按价格", 2);
      MobileAnalysis.getInstance().addEvent("page_count", "ciname_filter_sort", "price");
    }
    else if (position == 2)
    {
      TabTicketsCinemaFragment.getAdapter(this.fragment).setTabText("按距离", 2);
      MobileAnalysis.getInstance().addEvent("page_count", "ciname_filter_sort", "distance");
      TabTicketsCinemaFragment.setSortMode(this.fragment, 203);
    }
    // This runs for every position, so any position other than 0 to 2 keeps the current mode and
    // label but still refreshes the list.
    this.fragment.refreshList();
  }
}
