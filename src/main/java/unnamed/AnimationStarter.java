/*
 * A Runnable posted to a row's status icon that restarts the icon's frame animation from its
 * start, stopping it first if it is already running.
 */
package unnamed;

import android.graphics.drawable.AnimationDrawable;
import android.widget.ImageView;

/**
 * 播放动画的runable
 * 
 */
final class AnimationStarter implements Runnable {

	final ImageView iv;
	final MovieMusicAdapter adapter;

	AnimationStarter(MovieMusicAdapter adapter, ImageView iv) {
		this.adapter = adapter;
		this.iv = iv;
	}

	@Override
	public void run() {
		final AnimationDrawable anim =  (AnimationDrawable) iv.getDrawable();
		if(anim.isRunning()) {
		    anim.stop();
		}
		anim.start();
	}
}
