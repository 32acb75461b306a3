/*
 * Groups lists of recycler view holders under int keys in a SparseArray, alongside a
 * SparseIntArray of offsets and a count that starts at zero.
 */
package unnamed;

import android.util.SparseArray;
import android.util.SparseIntArray;

import java.util.ArrayList;

public final class PostListHolder
{

    public SparseArray<ArrayList<RecyclerViewHolder>> postLists;
    SparseIntArray offsets;
    public int count;

    public PostListHolder()
    {
        postLists = new SparseArray<>();
        offsets = new SparseIntArray();
        count = 0;
    }
}
