package unnamed;

import android.os.Handler;
import android.os.Message;

import com.netease.movie.fragments.TabTicketsCinemaFragment;

/**
 * Message 10 triggers loadCityInfo; every other message is ignored.
 */
public final class RefreshHandler extends Handler
{
	final TabTicketsCinemaFragment fragment;

	public RefreshHandler(TabTicketsCinemaFragment paramTabTicketsCinemaFragment)
	{
		fragment = paramTabTicketsCinemaFragment;
	}

	public final void handleMessage(Message paramMessage)
	{
		super.handleMessage(paramMessage);
		switch (paramMessage.what)
		{
			case 10:
				fragment.loadCityInfo();
				break;
			default:
				break;
		}
	}
}
