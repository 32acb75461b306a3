/*
 * Holds one final reference to an ItemSource, set at construction.
 */
package unnamed;

final class ItemHolderRef {

	final ItemSource holder;
	
	public ItemHolderRef(ItemSource holder) {
		this.holder = holder;
	}

}
