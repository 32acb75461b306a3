package unnamed;

/**
 * State of the picture shown in a GalleryViewPager: whether it sits at its left or right edge and
 * whether it is zoomed; a zoomed picture pans instead of letting the pager turn.
 */
public class GalleryConfig {

    public boolean atLeftEdge = true;

    public boolean atRightEdge = true;

    public boolean zoomed = false;

    public boolean canPagerScroll() {
        return !zoomed;
    }
}
