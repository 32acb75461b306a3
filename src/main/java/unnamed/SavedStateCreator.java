/*
 * Parcelable creator that rebuilds LinearLayoutManager saved state from a parcel and allocates
 * typed arrays of that state for the framework.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.v7.widget.LinearLayoutManager;

public final class SavedStateCreator
        implements Parcelable.Creator
{
    public final Object createFromParcel(Parcel parcel)
    {
        return new LinearLayoutManager.SavedState(parcel);
    }

    public final Object[] newArray(int size)
    {
        return new LinearLayoutManager.SavedState[size];
    }
}
