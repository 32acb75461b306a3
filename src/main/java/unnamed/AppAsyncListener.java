/*
 * Keeps a reference to the app and accepts bundle progress and finish notifications, but both
 * callbacks do nothing.
 */
package unnamed;

import com.netease.movie.context.NTESMovieApp;

import org.elteria.apkplug.service.AsyncEventListener;

public final class AppAsyncListener implements AsyncEventListener {
	
	final NTESMovieApp app;

	public AppAsyncListener(NTESMovieApp app) {
		this.app = app;
	}

	@Override
	public final void onProgress(int bundleID, int progress) {
		
	}

	@Override
	public final void onFinish(int bundleID) {
		
	}

}
