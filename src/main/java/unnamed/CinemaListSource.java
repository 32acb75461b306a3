package unnamed;

/**
 * Told how far a list has scrolled: the offset it started from and the distance now.
 */
public interface CinemaListSource {
    void onScroll(int baseOffset, int distance);
}
