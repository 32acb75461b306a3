/*
 * Builds RowData rows from an id, type and image, and collects them.
 */
package unnamed;

interface ItemSource {
	
	RowData createItem(int id, int type, int image);
	void addItem(RowData data);
	
}
