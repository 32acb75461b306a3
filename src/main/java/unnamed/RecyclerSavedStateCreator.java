/*
 * Parcelable creator that rebuilds RecyclerView saved state from a parcel and allocates typed
 * arrays of it, as Android's parcel unmarshalling requires.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.v7.widget.RecyclerView;

public final class RecyclerSavedStateCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        return new RecyclerView.SavedState(parcel);
    }

    @Override
    public final Object[] newArray(int size) {
        return new RecyclerView.SavedState[size];
    }
}
