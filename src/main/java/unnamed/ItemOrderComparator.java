/*
 * Orders ItemInfo objects by ascending position by subtracting positions; elements of other types
 * fail the cast.
 */
package unnamed;

import java.util.Comparator;

/**
 * Used for ordering array with position
 */
public final class ItemOrderComparator implements Comparator {
    @Override
    public final int compare(Object lhs, Object rhs) {
        ItemInfo lhsInfo = (ItemInfo) lhs;
        ItemInfo rhsInfo = (ItemInfo) rhs;
        return lhsInfo.position - rhsInfo.position;
    }
}
