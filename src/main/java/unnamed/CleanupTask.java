package unnamed;

/**
 * Empties the app's file cache; run off the UI thread when the app closes.
 */
final class CleanupTask implements Runnable {

    @Override
    public void run() {
        MovieFileCache.clearMovieDir();
    }
}
