/*
 * Tracks a position among a list of view holders and moves it to the closest eligible holder in
 * the current direction. The remaining fields are public state for callers to read and change.
 */
package unnamed;

import java.util.List;

public final class ItemSelector {
    public int currentIndex, firstIndex, lastIndex, total, pageCount, pageSize, direction;
    public boolean finished, enabled = true;
    public int counter = 0;
    public List<ViewHolder4> items = null;

    // Moves currentIndex to the nearest item ahead of it in the current direction, or -1 if none.
    public final void chooseNext(ViewHolder4 holder) {
        int size = this.items.size();
        int i = Integer.MAX_VALUE;
        ViewHolder4 viewHolder4 = null;
        for (int index = 0; index < size; index++) {
            ViewHolder4 next = this.items.get(index);
            if (next != holder && !next.m()) {
                int c = next.c();
                // Distance is scaled by direction. Example: currentIndex 5 and direction -1 give 2
                // for c() = 3, while c() = 7 gives -2 and is skipped as behind.
                int i2 = (c - this.currentIndex) * this.direction;
                if (i2 >= 0 && i2 < i) {
                    viewHolder4 = next;
                    i = i2;
                    // A distance of 0 cannot be beaten, so the scan stops early.
                    if (i2 == 0) {
                        break;
                    }
                }
            }
        }
        this.currentIndex = viewHolder4 == null ? -1 : viewHolder4.c();
    }
}
