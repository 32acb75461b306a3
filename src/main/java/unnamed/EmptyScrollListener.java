/*
 * A scroll listener for the tickets fragment whose two callbacks are empty, so attaching it reacts
 * to no scroll events. The fragment reference is stored but never read.
 */
package unnamed;

import android.widget.AbsListView;

import com.netease.movie.fragments.TabTicketsCinemaFragment;

public final class EmptyScrollListener
        implements AbsListView.OnScrollListener
{
    final TabTicketsCinemaFragment fragment;

    public EmptyScrollListener(TabTicketsCinemaFragment paramTabTicketsCinemaFragment)
    {
        this.fragment = paramTabTicketsCinemaFragment;
    }

    public final void onScroll(AbsListView paramAbsListView, int firstVisibleItem, int visibleItemCount, int totalItemCount)
    {
    }

    public final void onScrollStateChanged(AbsListView paramAbsListView, int paramInt)
    {
    }
}
