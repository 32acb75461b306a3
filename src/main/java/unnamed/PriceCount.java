/*
 * Holds a count and a price together; both start at zero.
 */
package unnamed;

public final class PriceCount {
    public int count;
    public float price;

    public PriceCount(byte b) {
        this();
    }

    private PriceCount() {
    }
}
