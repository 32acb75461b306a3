/*
 * Deletes the trace file in the movie cache directory once its request reports success; a failed
 * request leaves the file in place.
 */
package unnamed;

import com.netease.movie.activities.MainActivity;

import java.io.File;

public final class TraceFileCleaner implements RequestCallback {

	final MainActivity activity;

	public TraceFileCleaner(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onRequestComplete(NetworkResponse networkresponse) {
		if (networkresponse.isSuccess()) {
			File tracefile = new File(MovieFileCache.movieDir + "ntes_tarce");
			tracefile.delete();
		}
	}
}
