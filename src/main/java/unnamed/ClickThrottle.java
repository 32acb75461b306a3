package unnamed;

import android.os.SystemClock;
import android.view.View;

/** Passes a click on to its listener unless the last one passed came less than a second ago. */
public final class ClickThrottle implements View.OnClickListener {

    private static final long INTERVAL = 1000L;
    private final View.OnClickListener listener;
    private long lastClick;

    public ClickThrottle(View.OnClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        long now = SystemClock.elapsedRealtime();
        if (lastClick != 0 && now - lastClick < INTERVAL) {
            return;
        }
        lastClick = now;
        listener.onClick(v);
    }
}
