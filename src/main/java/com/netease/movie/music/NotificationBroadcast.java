/*
 * Turns media-button key presses and the five custom notification actions into integer codes. Each
 * code is posted as a Message to the shared static handler, which does the actual playback work.
 * Nothing is sent while no handler is set.
 */
package com.netease.movie.music;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;

import com.netease.movie.musicservice.MovieMusicPlayer;

/**
 * 监听系统button事件
 * 
 * 
 */
public class NotificationBroadcast extends BroadcastReceiver {
	/**
	 * Set from outside. While it is null, every broadcast is ignored.
	 */
	public static Handler handler = null;

	@Override
	public void onReceive(final Context context, final Intent intent) {
		if (handler != null) {
			Message msg = new Message();
			if (intent.getAction().equals(Intent.ACTION_MEDIA_BUTTON)) {
				KeyEvent keyEvent = (KeyEvent) intent.getExtras().get(Intent.EXTRA_KEY_EVENT);
				// Only key-down is acted on, so one press with its down and up events yields one
				// message, not two.
				if (keyEvent.getAction() != KeyEvent.ACTION_DOWN) {
					return;
				}
				switch (keyEvent.getKeyCode()) {
					case KeyEvent.KEYCODE_HEADSETHOOK :
					case KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE :
						// The headset hook and play/pause key toggle on the player's shared
						// playState: code 2 while "play", 7 while "preparing", otherwise 1.
						if (MovieMusicPlayer.playState.equals("play")) {
							msg.what = 2;
						} else if (MovieMusicPlayer.playState.equals("preparing")) {
							msg.what = 7;
						} else {
							msg.what = 1;
						}
						break;
					case KeyEvent.KEYCODE_MEDIA_PLAY :
						msg.what = 1;
						break;
					case KeyEvent.KEYCODE_MEDIA_PAUSE :
						msg.what = 2;
						break;
					case KeyEvent.KEYCODE_MEDIA_PREVIOUS :
						Log.d("TAG", "TAG: KEYCODE_MEDIA_PREVIOUS");
						msg.what = 3;
						break;
					case KeyEvent.KEYCODE_MEDIA_NEXT :
						msg.what = 4;
						Log.d("TAG", "TAG: KEYCODE_MEDIA_NEXT");
						break;

					// Other keys leave what at its default of 0, and that message is still sent.
					default :
						break;
				}
			} else if (intent.getAction().equals(("com.tutorialsface.audioplayer.play"))) {
				msg.what = 1;
			} else if (intent.getAction().equals(("com.tutorialsface.audioplayer.pause"))) {
				msg.what = 2;
			} else if (intent.getAction().equals(("com.tutorialsface.audioplayer.next"))) {
				msg.what = 4;
			} else if (intent.getAction().equals(("com.tutorialsface.audioplayer.delete"))) {
				msg.what = -1;
			} else if (intent.getAction().equals(("com.tutorialsface.audioplayer.previous"))) {
				msg.what = 3;
			}
			handler.sendMessage(msg);
		}
	}

	/**
	 * Returns the fully qualified class name, which the player service uses to build the
	 * ComponentName it registers for media buttons.
	 */
	public final String getReceiverName() {
		return this.getClass().getName();
	}

}
