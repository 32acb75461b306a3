package unnamed;

import android.os.SystemClock;
import android.view.View;
import android.widget.ExpandableListView;

/** Passes a child click on to its listener unless the last one passed came less than a second ago. */
public final class ChildClickThrottle implements ExpandableListView.OnChildClickListener {

    private static final long INTERVAL = 1000L;
    private final ExpandableListView.OnChildClickListener listener;
    private long lastClick;

    public ChildClickThrottle(ExpandableListView.OnChildClickListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
        long now = SystemClock.elapsedRealtime();
        if (lastClick != 0 && now - lastClick < INTERVAL) {
            return true;
        }
        lastClick = now;
        return listener.onChildClick(parent, v, groupPosition, childPosition, id);
    }
}
