/*
 * Callbacks for keeping a grid of items in step with item data: adding and removing by item,
 * view-holder lookup by int, and range or move operations taking two ints.
 */
package unnamed;

public interface GridListener
{
  public abstract void addItem(ItemData paramItemData);

  public abstract ViewHolder getViewHolder(int paramInt);

  public abstract void insertRange(int paramInt1, int paramInt2);

  public abstract void moveItem(int paramInt1, int paramInt2);

  public abstract void refreshRange(int paramInt1, int paramInt2);

  public abstract void removeItem(ItemData paramItemData);

  public abstract void removeRange(int paramInt1, int paramInt2);

  public abstract void updateRange(int paramInt1, int paramInt2);
}
