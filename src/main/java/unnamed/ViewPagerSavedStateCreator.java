package unnamed;

import android.os.Parcel;
import android.support.v4.os.ParcelableCompatCreatorCallbacks;

import com.netease.movie.widget.ViewPager;

/**
 * Build a SavedState which will be used later to restore states when unparceling
 * */
public final class ViewPagerSavedStateCreator implements ParcelableCompatCreatorCallbacks {
	@Override
	public final Object[] newArray(int size) {
		// The array type must be SavedState so that typed array reads can cast it.
		return new ViewPager.SavedState[size];
	}
	@Override
	public final Object createFromParcel(Parcel in, ClassLoader loader) {
		// The loader is passed so nested state can be unparceled with the right classes.
		return new ViewPager.SavedState(in, loader);
	}
}
