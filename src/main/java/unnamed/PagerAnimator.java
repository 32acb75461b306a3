package unnamed;

/**
 * Moves a pager's pages to match their current positions.
 */
public interface PagerAnimator {
    void update();

    void onReset();
}
