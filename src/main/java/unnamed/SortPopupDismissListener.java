/*
 * When its popup closes, tells the fragment's adapter to dismiss the popup state of tab 1.
 */
package unnamed;

import android.widget.PopupWindow;

import com.netease.movie.fragments.TabTicketsCinemaFragment;

public final class SortPopupDismissListener
        implements PopupWindow.OnDismissListener
{
    final TabTicketsCinemaFragment fragment;

    public SortPopupDismissListener(TabTicketsCinemaFragment cinemaFragment)
    {
        this.fragment = cinemaFragment;
    }

    public final void onDismiss()
    {
        TabTicketsCinemaFragment.getAdapter(this.fragment).dismissTabPopup(1);
    }
}
