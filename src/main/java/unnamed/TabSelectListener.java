/*
 * On a tab click, on API 14 and above, scrolls the cinema list to its last header row, then opens
 * that tab's popup in the fragment.
 */
package unnamed;

import android.os.Build;

import com.netease.movie.fragments.TabTicketsCinemaFragment;
import com.netease.movie.view.CustomTabView;

public final class TabSelectListener
  implements CustomTabView.OnTabClickListener
{
  final TabTicketsCinemaFragment fragment;

  public TabSelectListener(TabTicketsCinemaFragment cinemaFragment)
  {
    this.fragment = cinemaFragment;
  }

  public final void onTabSelected(int index, Object tag)
  {
    DeviceStatus.getInstance();
    if (DeviceStatus.getSdkVersion() >= Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    {
      // With 2 headers the selection goes to index 1, the last header. With no headers the list is
      // not moved.
      int i = TabTicketsCinemaFragment.getCinemaListView(this.fragment).getHeaderViewsCount();
      if (i > 0)
      {
        TabTicketsCinemaFragment.getCinemaListView(this.fragment).setSelection(i - 1);
      }
    }
    TabTicketsCinemaFragment.showTabPopup(this.fragment, index);
  }
}
