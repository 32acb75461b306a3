/*
 * Receives the picked index; the cancel row gives the item count.
 */
package unnamed;

public interface MenuSelectListener {
    void onSelected(int position);
}
