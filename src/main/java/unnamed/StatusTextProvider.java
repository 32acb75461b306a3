/*
 * Maps a status code to the score page's status text: 1002 gives a loading message, 1001 the
 * network error string resource, 1003 a no-data message, and any other code null.
 */
package unnamed;

import com.netease.movie.R;
import com.netease.movie.activities.MyScoreActivity;

public final class StatusTextProvider {
	final MyScoreActivity activity;
	
	public int state;
	
	public StatusTextProvider(MyScoreActivity activity) {
		this.activity = activity;
		// state starts at 1002, but getStatusText reads only its argument.
		state = 1002;
	}

	
	public final String getStatusText(int status) {
		String txt = null;
		
		switch (status) {
			case 1002:
				txt = "正在加载数据...";
				break;
			case 1001:
				txt = activity.getString(R.string.network_error_text_hint);
				break;
			case 1003:
				txt = "抱歉，暂时没有相应的数据";
				break;
		}
		
		return txt;
	}
}
