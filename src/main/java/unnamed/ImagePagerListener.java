package unnamed;

/**
 * Told the position of the page a pager settles on.
 */
public interface ImagePagerListener {
    void onPageSelected(int position);
}
