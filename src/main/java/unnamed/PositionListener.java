/*
 * Callback that receives the new position whenever an item changes.
 */
package unnamed;

public interface PositionListener {

    void onItemChanged(int newPosition);
}
