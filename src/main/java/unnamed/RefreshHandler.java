/*
 * A Handler on the looper of the thread that creates it. It calls the fragment's loadCityInfo for
 * message 10 and ignores any other what value.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import com.netease.movie.fragments.TabTicketsCinemaFragment;

public final class RefreshHandler extends Handler
{
	final TabTicketsCinemaFragment fragment;

	public RefreshHandler(TabTicketsCinemaFragment cinemaFragment)
	{
		fragment = cinemaFragment;
	}

	public final void handleMessage(Message msg)
	{
		super.handleMessage(msg);
		switch (msg.what)
		{
			case 10:
				fragment.loadCityInfo();
				break;
			default:
				break;
		}
	}
}
