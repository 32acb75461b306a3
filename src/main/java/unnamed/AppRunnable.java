/*
 * Runnable that calls stopLocation on the app instance passed in at construction.
 */
package unnamed;

import com.netease.movie.context.NTESMovieApp;

final public class AppRunnable implements Runnable {

    final NTESMovieApp app;

    public AppRunnable(NTESMovieApp app) {
        this.app = app;
    }

    @Override
    public final void run() {
        app.stopLocation();
    }

}
