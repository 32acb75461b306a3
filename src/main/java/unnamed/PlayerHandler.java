/*
 * Main-thread handler used as the player's message target. Code 0 refreshes the current adapter,
 * and code 1 first starts the player service if it is not running, then refreshes. Any other code
 * only reaches the base handler.
 */
package unnamed;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.netease.movie.musicservice.MovieMusicPlayer;

final class PlayerHandler extends Handler {
	PlayerHandler(Looper looper) {
		super(looper);
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 0:
			MovieMusicAdapter.instance.notifyDataSetChanged();
			break;
		case 1:
			if (!MovieMusicAdapter.isServiceRunning(MovieMusicAdapter.context,
					MovieMusicPlayer.class.getName())) {
				final Intent intent = new Intent(MovieMusicAdapter.context,
						MovieMusicPlayer.class);
				intent.setPackage(MovieMusicAdapter.context.getPackageName());
				MovieMusicAdapter.context.startService(intent);
			}
			MovieMusicAdapter.instance.notifyDataSetChanged();
			break;
		}
		super.handleMessage(msg);
	}
}
