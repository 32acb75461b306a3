package unnamed;

/**
 * Keeps a cross-reference between an object and a position in a data set of items
 */
public final class ItemInfo {
    public Object item;
    public float offset;
    /**
     * item index in this viewpager
     * */
    public int position;
    /**
     * No invariants are kept here; callers set and read fields directly.
     */
    public boolean scrolling;
    public float widthFactor;
}
