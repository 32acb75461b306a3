package unnamed;

/**
 * One transform pass over a pager's pages, run each time the pages move.
 */
public interface TransformStep {
	void applyTransform();
}
