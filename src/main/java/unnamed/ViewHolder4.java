package unnamed;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * A page holder of a RecyclerAdapter: its view, and the position, id and flags it was last bound
 * with.
 */
public abstract class ViewHolder4 extends RecyclerView.ViewHolder {
    public int position = -1;
    public long itemId = -1;
    int flags;

    public ViewHolder4(View itemView) {
        super(itemView);
    }

    public void setFlags(int flags, int mask) {
        this.flags = (this.flags & ~mask) | (flags & mask);
    }
}
