package unnamed;

/**
 * Told by a TimerView when its time runs out.
 */
public interface OnTimerCompleteListener {
	void onTimerComplete();
}
