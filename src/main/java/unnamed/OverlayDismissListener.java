/*
 * When its popup closes, removes the filter popup's overlay and tells the adapter that tab 0's
 * popup is dismissed, keeping the tab state in line with the popup.
 */
package unnamed;

import android.widget.PopupWindow;

import com.netease.movie.fragments.TabTicketsCinemaFragment;

public final class OverlayDismissListener
  implements PopupWindow.OnDismissListener
{
	final TabTicketsCinemaFragment fragment;

	public OverlayDismissListener(TabTicketsCinemaFragment cinemaFragment)
	{
		fragment = cinemaFragment;
	}

	public final void onDismiss()
	{
		TabTicketsCinemaFragment.getFilterPopup(fragment).removeOverlay();
		TabTicketsCinemaFragment.getAdapter(fragment).dismissTabPopup(0);
	}
}
