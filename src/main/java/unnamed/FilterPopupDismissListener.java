/*
 * When its popup closes, tells the fragment's adapter to dismiss the popup state of tab 2, the tab
 * that FilterSortClickListener relabels.
 */
package unnamed;

import android.widget.PopupWindow;

import com.netease.movie.fragments.TabTicketsCinemaFragment;

public final class FilterPopupDismissListener
  implements PopupWindow.OnDismissListener
{
	final TabTicketsCinemaFragment fragment;

	public FilterPopupDismissListener(TabTicketsCinemaFragment paramTabTicketsCinemaFragment)
	{
		fragment = paramTabTicketsCinemaFragment;
	}

	public final void onDismiss()
	{
		TabTicketsCinemaFragment.getAdapter(fragment).dismissTabPopup(2);
	}
}
