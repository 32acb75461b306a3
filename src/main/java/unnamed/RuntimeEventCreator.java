/*
 * Parcelable creator that rebuilds RuntimeEvent objects from a parcel through a constructor taking
 * the parcel and a byte 0, and allocates RuntimeEvent arrays of the requested size.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.alipay.android.app.empty.RuntimeEvent;

public final class RuntimeEventCreator implements Parcelable.Creator {
    @Override // android.os.Parcelable.Creator
    public final Object createFromParcel(Parcel parcel) {
        return new RuntimeEvent(parcel, (byte) 0);
    }

    @Override // android.os.Parcelable.Creator
    public final Object[] newArray(int size) {
        return new RuntimeEvent[size];
    }
}
