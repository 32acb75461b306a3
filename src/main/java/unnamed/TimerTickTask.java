package unnamed;

import com.netease.movie.widget.TimerView;

import java.util.TimerTask;

/**
 * trigger self-update
 * */
public final class TimerTickTask extends TimerTask {
	/**
	 * the timer view whose tick runnable is posted
	 * */
	final TimerView view;
	/**
	 * creator
	 * */
	public TimerTickTask(TimerView v) {
		super();
		view = v;
	}
	@Override
	public final void run() {
		// Timer threads must not touch views, so the tick runs on the view's handler.
		TimerView.getTickHandler(view).post(TimerView.getTickRunnable(view));
	}
}
